// Stand-in for firebase-encoders-json's encoder settings.
package json;

public class JsonOptions {
    public Object option1;
    public Object option2;
    public Object option3;
    public boolean option4;
}

// Stand-in for Firebase Remote Config's Personalization (analytics logger and logged choices).
package ads.callback;

public class AdLoadCallback {
    public Object loggerRef;
    public Object choices;
}

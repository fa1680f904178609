// Stand-in for Google Analytics for Firebase's consent status decoding.
package app.dispatch2;

public final class ConsentUtils {
    public static ConsentStatus fromChar(char code) {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for kotlinx.coroutines' internal UndeliveredElementException.
package androidx.fragment.app;

public final class y_2 extends RuntimeException {
    public y_2(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for AndroidX concurrent-futures' CallbackToFutureAdapter.Completer.
package concurrent;

/**
 * Both methods throw, unlike AndroidX, which settles the future.
 */
public class Completer {
    public boolean complete(Object value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public boolean fail(Throwable error) {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for the outlined "new AssertionError(message, cause)" helper that OkHttp's code calls.
package cache;

public final class FileCacheUtil {
    public static AssertionError wrapError(String message, Exception cause) {
        return new AssertionError(message, cause);
    }
}

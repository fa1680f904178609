// Stand-in for OkHttp's Util.closeQuietly(Socket).
package streams;

import java.net.Socket;

public final class QuietCloser {
    /**
     * Throws here, unlike OkHttp, which closes the socket and swallows checked exceptions.
     */
    public static void closeSilently(Socket socket) {
        throw new UnsupportedOperationException("stand-in");
    }
}

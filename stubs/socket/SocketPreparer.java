// Stand-in for OkHttp's Android10SocketAdapter session-ticket step.
package socket;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class SocketPreparer {
    public static void prepare(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}

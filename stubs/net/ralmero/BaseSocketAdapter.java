// Stand-in for OkHttp's platform SocketAdapter (ALPN on an SSLSocket).
package net.ralmero;

import hooks.Callback;

import java.util.List;

import javax.net.ssl.SSLSocket;

public abstract class BaseSocketAdapter {
    protected BaseSocketAdapter(Callback c1, Callback c2, Callback c3, Callback c4) {
    }

    public abstract void configureTls(SSLSocket sslSocket, String hostname, List protocols);

    public abstract String getSelectedProtocol(SSLSocket socket);
}

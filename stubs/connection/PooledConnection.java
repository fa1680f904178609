// Stand-in for OkHttp's RealConnection (idle time and socket).
package connection;

import java.net.Socket;

public class PooledConnection {
    public long idleSinceNanos;
    public Socket socket;
}

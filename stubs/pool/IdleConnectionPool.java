// Stand-in for OkHttp's RealConnectionPool (the members its cleanup task uses).
package pool;

import java.util.ArrayDeque;

import connection.PooledConnection;

public class IdleConnectionPool {
    public final ArrayDeque<PooledConnection> connections = new ArrayDeque<>();
    public long keepAliveNanos;
    public int maxIdle;
    public boolean cleanupRunning;

    public int countInUse(PooledConnection connection, long nowNanos) {
        throw new UnsupportedOperationException("stand-in");
    }
}

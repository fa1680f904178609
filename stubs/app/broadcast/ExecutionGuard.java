// Stand-in for a CameraX guard released after its task ran.
package app.broadcast;

public class ExecutionGuard {
    public void release() {
        throw new UnsupportedOperationException("stand-in");
    }
}

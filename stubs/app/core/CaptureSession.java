// Stand-in for CameraX's Camera2 capture session: its capture callbacks and its surface state.
package app.core;

import java.util.Map;
import java.util.Set;

public class CaptureSession {
    public CallbackSet callbackSet;
    public final Object lock = new Object();
    public java.util.List<?> surfaces;
    public futures.FutureCompleter openCompleter;

    public void resetSurfaces() {
        throw new UnsupportedOperationException("stand-in");
    }

    public static class CallbackSet {
        public Set<Object> callbacks;
        public Map<Object, Object> callbackExecutors;
    }
}

// Stand-in for CameraX's Camera2 capture session (its capture callbacks).
package app.core;

import java.util.Map;
import java.util.Set;

public class CaptureSession {
    public CallbackSet callbackSet;

    public static class CallbackSet {
        public Set<Object> callbacks;
        public Map<Object, Object> callbackExecutors;
    }
}

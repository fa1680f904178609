// Stand-in for CameraX's Camera2CameraImpl (use-case attachment).
package app.core;

import java.util.Set;

/**
 * Each method throws UnsupportedOperationException instead of doing Camera2CameraImpl's work.
 */
public class CameraController {
    public Object cameraRef;
    public Set<String> store;

    public static String resolveId(Object useCase) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void logMessage(String message, Throwable error) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void updateCaptureState() {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for CameraX's ImageCapture RequestWithCallback.
package imagecapture;

import java.util.concurrent.Future;

public class CaptureState {
    public boolean finished;
    public Future<?> future;
    public CaptureCallbackHolder dispatcher;

    public void completeCapture() {
        throw new UnsupportedOperationException("stand-in");
    }
}

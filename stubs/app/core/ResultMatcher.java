// Stand-in for CameraX's Camera2CapturePipeline result listener.
package app.core;

import android.hardware.camera2.TotalCaptureResult;

public interface ResultMatcher {
    boolean matches(TotalCaptureResult result);
}

// Stand-in for CameraX's ImageCapture TakePictureRequest (its executor and app callback).
package imagecapture;

import android.content.Context;

import java.util.concurrent.Executor;

public class CaptureCallbackHolder {
    public Executor executor;
    public Callback callback;

    public static class Callback {
        public Context context;
    }
}

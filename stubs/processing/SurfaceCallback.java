// Stand-in for CameraX's DefaultSurfaceProcessor surface result listener.
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceCallback {
    public SurfaceCallback(SurfaceController owner, SurfaceTexture texture, Surface surface) {
    }
}

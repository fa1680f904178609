// Stand-in for CameraX's SurfaceRequest.
package camera;

import android.util.Size;
import android.view.Surface;

/**
 * provideSurface throws here, unlike CameraX's.
 */
public class SessionRequest {
    public Size resolution;

    public void provideSurface(Surface surface, Object executor, Object resultListener) {
        throw new UnsupportedOperationException("stand-in");
    }
}

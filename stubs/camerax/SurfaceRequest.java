/*
 * provideSurface throws here.
 */
package camerax;

import android.view.Surface;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's SurfaceRequest. */
public class SurfaceRequest {
  public void provideSurface(Surface surface, Executor executor, Object resultListener) {
    throw new UnsupportedOperationException("stand-in");
  }
}

package app.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** Stand-in for media3's SphericalGLSurfaceView (merged code): its surface and listeners. */
public class VideoSurfaceView {
  public SurfaceTexture surfaceTexture;
  public Surface surface;
  public Object videoSurfaceListeners;
}

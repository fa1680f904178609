/*
 * acquire and release throw.
 */
package cameraimpl;

/** Stand-in for CameraX's DeferrableSurface. */
public class SharedSurface {
  public void acquire() throws SurfaceClosedException {
    throw new UnsupportedOperationException("stand-in");
  }
  public void release() {
    throw new UnsupportedOperationException("stand-in");
  }
}

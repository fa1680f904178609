/*
 * Every method throws UnsupportedOperationException rather than returning camera info.
 */
package camera;

/** Stand-in for CameraX's CameraInternal (merged name): its camera info. */
public class AdRequest2 {
  public Info cameraInfo() {
    throw new UnsupportedOperationException("stand-in");
  }
  public InfoInternal cameraInfoInternal() {
    throw new UnsupportedOperationException("stand-in");
  }
  public static class Info { public int lensFacing() { throw new UnsupportedOperationException("stand-in"); } }
  public static class InfoInternal { public void removeCaptureCallback(Object callback) { throw new UnsupportedOperationException("stand-in"); } }
}

package cameraimpl;

/** Stand-in for CameraX's capture callback registry. */
public class CaptureRequestQueue {
  public void addCallback(Object callback) {
    throw new UnsupportedOperationException("stand-in");
  }
}

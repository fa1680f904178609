package lifecycle;

/** Stand-in for CameraX's ProcessCameraProvider internals. */
public class CameraProvider {
  public final Object lock = new Object() {
    throw new UnsupportedOperationException("stand-in");
  }
  public Object pendingFuture;
}

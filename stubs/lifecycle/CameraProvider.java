package lifecycle;

/** Stand-in for CameraX's ProcessCameraProvider internals. */
public class CameraProvider {
  public final Object lock = new Object();
  public Object pendingFuture;
}

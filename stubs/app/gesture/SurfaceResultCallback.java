package app.gesture;

/** Stand-in for CameraX TextureViewImplementation's surface result consumer. */
public class SurfaceResultCallback {
  public SurfaceResultCallback(futures.FutureCompleter completer, int kind) {
  }
}

package app.core;

/** Stand-in for CameraX ProcessCameraProvider's initialisation callback. */
public class SwitchFutureCallback {
  public SwitchFutureCallback(int kind, lifecycle.CameraProvider provider, futures.FutureCompleter completer, camerax.CameraRuntime runtime) {
  }
}

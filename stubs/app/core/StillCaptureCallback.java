package app.core;

/** Stand-in for CameraX's still-capture result callback. */
public class StillCaptureCallback {
  public StillCaptureCallback(CapturePipeline pipeline, futures.FutureCompleter completer) {
  }
}

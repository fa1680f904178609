package app.ads;

/** Stand-in for CameraX VideoCapture's stream-update capture callback. */
public class StreamUpdateCallback {
  public StreamUpdateCallback(java.util.concurrent.atomic.AtomicBoolean done, futures.FutureCompleter completer, cameraimpl.CaptureConfigHolder config) {
  }
}

package app.core;

/** Stand-in for CameraX's SynchronizedCaptureSession: its surface state. */
public class CaptureSession {
  public final Object lock = new Object();
  public java.util.List<?> surfaces;
  public futures.FutureCompleter openCompleter;
  public void resetSurfaces() {
    throw new UnsupportedOperationException("stand-in");
  }
}

package camerax;

/** Stand-in for CameraX's CameraX instance: its executor. */
public class CameraRuntime {
  public java.util.concurrent.Executor executor;
}

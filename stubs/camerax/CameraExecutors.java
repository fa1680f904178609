/*
 * defaultExecutor throws here.
 */
package camerax;

/** Stand-in for CameraX's CameraXExecutors. */
public class CameraExecutors {
  public static java.util.concurrent.Executor defaultExecutor() {
    throw new UnsupportedOperationException("stand-in");
  }
}

/*
 * Constructor ignores its arguments; run throws.
 */
package capture;

import android.content.Context;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's initialisation Runnable. */
public class InitRunnable implements Runnable {
  public InitRunnable(camerax.CameraRuntime runtime, Context context, Executor executor, futures.FutureCompleter completer, long startMs, int attempts) {
  }
  public void run() {
    throw new UnsupportedOperationException("stand-in");
  }
}

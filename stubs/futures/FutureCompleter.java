package futures;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's CallbackToFutureAdapter.Completer. */
public class FutureCompleter {
  /**
   * Throws instead of registering the listener.
   */
  public void addCancellationListener(Runnable runnable, Executor executor) {
    throw new UnsupportedOperationException("stand-in");
  }
}

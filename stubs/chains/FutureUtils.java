/*
 * Both helpers throw, unlike CameraX's Futures.
 */
package chains;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's Futures helpers. */
public class FutureUtils {
  public static Object transformAsync(FutureChain input, Object function, Executor executor) {
    throw new UnsupportedOperationException("stand-in");
  }
  public static void addCallback(Object future, Object callback, Executor executor) {
    throw new UnsupportedOperationException("stand-in");
  }
}

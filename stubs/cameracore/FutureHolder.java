// Stand-in for CameraX's Futures.CallbackListener (its future).
package cameracore;

import java.util.concurrent.ExecutionException;

/**
 * Value.getValue throws UnsupportedOperationException, unlike a Future.
 */
public class FutureHolder {
    public static final Object DEFAULT = new Object();
    public Value future;

    public static class Value {
        public Object getValue() throws ExecutionException, InterruptedException {
            throw new UnsupportedOperationException("stand-in");
        }
    }
}

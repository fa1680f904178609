// Stand-in for CameraX's DeferrableSurface.
package cameracore;

import android.util.Size;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * notifyTerminated throws UnsupportedOperationException.
 */
public class DeferrableSurface {
    public static final Size DEFAULT_SIZE = new Size(0, 0);
    public static final AtomicInteger activeSurfaces = new AtomicInteger();
    public static final AtomicInteger totalSurfaces = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public Future<?> terminationFuture;

    public void notifyTerminated(int active, int total, String message) {
        throw new UnsupportedOperationException("stand-in");
    }
}

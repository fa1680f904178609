// Stand-in for CameraX's SurfaceOutputImpl.
package processing;

import android.view.Surface;

import camera.AdDisplayer;

public class SurfaceOutput implements AdDisplayer {
    public final Object lock = new Object();
    public Object config;
    public Object closeListener;
    public boolean closeRequested;
    public Surface surface;

    /**
     * Only throws here, rather than notifying the close listener.
     */
    public void notifyClose() {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for CameraX's DefaultSurfaceProcessor.
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.Map;

public class SurfaceController implements SurfaceTexture.OnFrameAvailableListener {
    public Object config;
    public SurfaceRenderer renderer;
    public Map<Object, Object> surfaceMap;
    public int frameCount;
    public Handler handler;

    /**
     * Throws, where CameraX draws the frame to each output.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        throw new UnsupportedOperationException("stand-in");
    }
}

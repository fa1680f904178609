// Stand-in for CameraX's OpenGlRenderer.
package processing;

import java.util.Map;

public class SurfaceRenderer {
    public static final Object PLACEHOLDER = new Object();
    public Map<Object, Object> surfaces;
    public int textureId;

    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void prepare() {
        throw new UnsupportedOperationException("stand-in");
    }
}

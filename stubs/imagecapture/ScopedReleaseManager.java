// Stand-in for CameraX's DefaultSurfaceProcessor close listener.
package imagecapture;

public class ScopedReleaseManager {
    public ScopedReleaseManager(int kind, Object owner, Object output) {
    }
}

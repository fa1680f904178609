package preview;

/** Stand-in for CameraX PreviewView's SurfaceView implementation (type only). */
public class SurfaceViewImplementation {
}

package cameraimpl;

/** Stand-in for CameraX's DeferrableSurface.SurfaceClosedException. */
public class SurfaceClosedException extends Exception {
}

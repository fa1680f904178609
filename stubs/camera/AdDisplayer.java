// Stand-in for CameraX's SurfaceOutput.
package camera;

public interface AdDisplayer {
}

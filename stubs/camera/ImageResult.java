// Stand-in for CameraX's in-memory capture result.
package camera;

public class ImageResult {
}

// Stand-in for CameraX's ImageCapture.OutputFileResults.
package camera;

public class FileResult {
}

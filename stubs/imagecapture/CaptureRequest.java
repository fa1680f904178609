// Stand-in for CameraX's ImageCapture ProcessingRequest.
package imagecapture;

public class CaptureRequest {
    public Object callback;
    public Object state;
}

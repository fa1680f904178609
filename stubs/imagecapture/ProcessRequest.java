// Stand-in for CameraX's ImageCapture ProcessingNode.InputPacket.
package imagecapture;

public class ProcessRequest {
    public CaptureRequest captureRequest;
}

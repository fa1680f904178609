// Stand-in for CameraX's ImageCapture ProcessingNode.
package imagecapture;

import camera.FileResult;
import camera.ImageCaptureException;
import camera.ImageResult;

public class ProcessorHost {
    /**
     * Always throws here, while CameraX's ProcessingNode returns the processed image.
     */
    public ImageResult buildResult(ProcessRequest request) throws ImageCaptureException {
        throw new UnsupportedOperationException("stand-in");
    }

    public FileResult buildFileResult(ProcessRequest request) throws ImageCaptureException {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for CameraX's ImageCaptureException.
package camera;

public class ImageCaptureException extends Exception {
    /**
     * No error-code argument.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}

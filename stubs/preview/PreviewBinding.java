/*
 * Holds preview-view state as plain fields; the view's a() only throws.
 */
package preview;

/** Stand-in for CameraX PreviewView's TransformationInfo listener owner: the preview view. */
public class PreviewBinding {
  public View previewView;
  public static class View { public Transform d; public Object c; public boolean f; public java.util.concurrent.atomic.AtomicReference<StreamStateObserver> h; public void a() { throw new UnsupportedOperationException("stand-in"); } }
  public static class Transform { public android.graphics.Rect cropRect; public int rotationDegrees; public int targetRotation; public android.util.Size resolution; public boolean isFrontCamera; public boolean hasCameraTransform; public android.graphics.Matrix sensorToBufferTransform; }
}

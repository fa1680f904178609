package cameracore;

/** Stand-in for CameraX's SurfaceRequest.TransformationInfo. */
public class TransformationInfo {
  public android.graphics.Rect cropRect;
  public int rotationDegrees;
  public int targetRotation;
  public boolean hasCameraTransform;
  public android.graphics.Matrix sensorToBufferTransform;
}

package cameracore;

/** Stand-in for CameraX's SurfaceRequest.TransformationInfoListener. */
public interface TransformationInfoListener {
  void onTransformationChanged(TransformationInfo transformationInfo);
}

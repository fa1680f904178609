package cameracore;

/** Stand-in for CameraX's SurfaceRequest: its resolution. */
public class SurfaceRequest {
  public android.util.Size resolution;
}

package app.gesture;

/** Stand-in for CameraX PreviewView's TextureViewImplementation. */
public class TextureViewSurfaceProvider {
  public camerax.SurfaceRequest surfaceRequest;
}

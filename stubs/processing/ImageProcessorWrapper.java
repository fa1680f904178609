package processing;

/** Stand-in for CameraX's InternalImageProcessor. */
public class ImageProcessorWrapper {
  public Object executor;
}

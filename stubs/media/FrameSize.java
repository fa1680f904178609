package media;

/** Stand-in for media3's VideoSize. */
public class FrameSize {
  public int width;
  public int height;
}

package tracks;

/** Stand-in for media3's DefaultTrackSelector.Parameters: the viewport fields read. */
public class SelectionParameters {
  public int viewportWidth;
  public int viewportHeight;
  public boolean viewportOrientationMayChange;
}

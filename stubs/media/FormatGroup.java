package media;

/** Stand-in for media3's TrackGroup. */
public class FormatGroup {
  public int length;
  public androidx.media3.common.b_2[] formats;
}

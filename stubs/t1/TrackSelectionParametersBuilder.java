package t1;

/** Stand-in for media3's TrackSelectionParameters.Builder. */
public class TrackSelectionParametersBuilder {
  public int ignoredTextSelectionFlags;

  public TrackSelectionParametersBuilder(TrackSelectionParameters parameters) {
  }

  /**
   * Throws here; media3's builder removes that type's overrides and returns itself.
   */
  public TrackSelectionParametersBuilder clearOverridesOfType(int trackType) {
    throw new UnsupportedOperationException("stand-in");
  }

  public TrackSelectionParametersBuilder enableTrackType(int trackType) {
    throw new UnsupportedOperationException("stand-in");
  }
}

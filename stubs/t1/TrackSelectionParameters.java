package t1;

/** Stand-in for media3's TrackSelectionParameters. */
public class TrackSelectionParameters {
  public TrackSelectionParameters(TrackSelectionParametersBuilder builder) {
  }
}

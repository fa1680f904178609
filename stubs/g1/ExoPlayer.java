package g1;

/** Stand-in for media3's ExoPlayer: get and set the track selection parameters. */
public interface ExoPlayer {
  t1.TrackSelectionParameters getTrackSelectionParameters();

  void setTrackSelectionParameters(t1.TrackSelectionParameters parameters);
}

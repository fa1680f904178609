package tracks;

/** Stand-in for media3 DefaultTrackSelector's TrackInfo factory (merged code). */
public interface TrackInfoFactory {
  immutables.ImmutableItems createTrackGroups(int rendererIndex, media.FormatGroup group, int[] formatSupport);
}

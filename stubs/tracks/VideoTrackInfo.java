package tracks;

/** Stand-in for media3 DefaultTrackSelector's VideoTrackInfo. */
public class VideoTrackInfo {
  /**
   * Empty here; media3's constructor evaluates the format against these parameters.
   */
  public VideoTrackInfo(int rendererIndex, media.FormatGroup group, int trackIndex, SelectionParameters parameters, int formatSupport, int mixedMimeTypeAdaptationSupport, boolean isSuitableForViewport) {
  }
}

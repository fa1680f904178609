package tracks;

/** Stand-in for media3 DefaultTrackSelector's text/audio TrackInfo. */
public class LanguageTrackInfo {
  public LanguageTrackInfo(int rendererIndex, media.FormatGroup group, int trackIndex, SelectionParameters parameters, int formatSupport, String selectedAudioLanguage) {
  }
}

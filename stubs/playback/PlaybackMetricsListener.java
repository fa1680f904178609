package playback;

/** Stand-in for media3's MediaMetricsListener: its pending format. */
public class PlaybackMetricsListener {
  public app.core.TaggedValue pendingFormat;
}

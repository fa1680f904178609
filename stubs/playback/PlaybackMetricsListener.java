package playback;

/** Stand-in for media3's MediaMetricsListener: its pending format. */
public class PlaybackMetricsListener {
  public app.core.TaggedValue pendingFormat;
  public void onEvents(media.EventData events, com.google.android.gms.internal.measurement.T1_2 eventTimes) {
    throw new UnsupportedOperationException("stand-in");
  }
}

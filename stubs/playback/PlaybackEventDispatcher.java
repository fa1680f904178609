package playback;

/** Stand-in for media3's DefaultAnalyticsCollector: its event times. */
public class PlaybackEventDispatcher {
  public Object eventTimes;
}

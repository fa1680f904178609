package app.analytics;

/** Stand-in for a media3 analytics error event (merged lambda): event time, error, kind. */
public class AnalyticsErrorEvent {
  public AnalyticsErrorEvent(Object eventTime, Exception error, int kind) {
  }
}

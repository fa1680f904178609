package app.analytics;

/** Stand-in for a media3 analytics listener event (merged lambda): event time, decoder name, kind. */
public class AnalyticsEvent {
  public AnalyticsEvent(Object eventTime, String decoderName, int kind) {
  }
}

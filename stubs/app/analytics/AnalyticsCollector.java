package app.analytics;

/** Stand-in for media3's DefaultAnalyticsCollector (merged code): event time and event sending. */
public class AnalyticsCollector {
  public Object generateEventTime() {
    throw new UnsupportedOperationException("stand-in");
  }

  public void sendEvent(Object eventTime, int eventFlag, Object event) {
    throw new UnsupportedOperationException("stand-in");
  }
}

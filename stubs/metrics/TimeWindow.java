package metrics;

/** Stand-in for datatransport's TimeWindow. */
public class TimeWindow {
  public TimeWindow(long startMs, long endMs) {
  }
}

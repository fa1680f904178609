package metrics;

/** Stand-in for datatransport's LogEventDropped. */
public class DroppedCount {
  public DroppedCount(long count, DropReason reason) {
  }
}

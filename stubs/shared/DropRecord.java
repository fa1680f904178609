package shared;

/** Stand-in for a datatransport dropped-event record. */
public class DropRecord {
  public DropRecord(long count, String transportName, metrics.DropReason reason) {
  }
}

package persistence;

/** Stand-in for a merged SQLiteEventStore function. */
public class StoreCallback {
  public StoreCallback(EventStore store, int kind) {
  }
}

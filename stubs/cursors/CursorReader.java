package cursors;

/** Stand-in for a merged SQLiteEventStore cursor function. */
public class CursorReader {
  public CursorReader(int kind) {
  }
}

package data.eventstore;

/** Stand-in for datatransport's SQLiteEventStore: the members the dead branch names. */
public class EventStore {
  public static String toInClause(Iterable<?> ids) {
    throw new UnsupportedOperationException("stand-in");
  }
  public android.database.sqlite.SQLiteDatabase getDatabase() {
    throw new UnsupportedOperationException("stand-in");
  }
}

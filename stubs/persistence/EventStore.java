/*
 * Every method here only throws, where the library's SQLite event store queries its database.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for datatransport's SQLiteEventStore: the members the dead branches name. */
public class EventStore {
  public static encoding.Encoding DEFAULT_ENCODING;
  public StoreConfig config;
  public Object clock;
  public AppIdProvider appIdProvider;
  public static Object tryWithCursor(Cursor cursor, Object function) {
    throw new UnsupportedOperationException("stand-in");
  }
  public static Long getTransportContextId(SQLiteDatabase database, transport.TransportContext transportContext) {
    throw new UnsupportedOperationException("stand-in");
  }
  public SQLiteDatabase database() {
    throw new UnsupportedOperationException("stand-in");
  }
  public void recordLogEventDropped(shared.DropRecord record) {
    throw new UnsupportedOperationException("stand-in");
  }
  public Object inTransaction(Object function) {
    throw new UnsupportedOperationException("stand-in");
  }
  public interface AppIdProvider { Object get(); }
}

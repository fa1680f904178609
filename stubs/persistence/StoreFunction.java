package persistence;

/** Stand-in for datatransport SQLiteEventStore's Function. */
public interface StoreFunction {
  Object apply(Object input);
}

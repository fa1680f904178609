package metrics;

/** Stand-in for datatransport's GlobalMetrics. */
public class GlobalMetrics {
  public GlobalMetrics(StorageStats stats) {
  }
}

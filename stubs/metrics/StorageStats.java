package metrics;

/** Stand-in for datatransport's StorageMetrics. */
public class StorageStats {
  public StorageStats(long currentCacheSizeBytes, long maxCacheSizeBytes) {
  }
}

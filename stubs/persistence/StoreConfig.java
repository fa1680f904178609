package persistence;

/** Stand-in for datatransport's EventStoreConfig: the limits read. */
public class StoreConfig {
  public static StoreConfig DEFAULT;
  public long maxStorageSizeInBytes;
  public int maxBlobByteSizePerRow;
}

/*
 * Carries five fixed limits for an event store: total storage, load batch size, critical-section
 * wait, clean-up age and blob bytes per row. It is an immutable value with field-by-field equals,
 * hashCode and toString, and its constructor stores arguments without range checks.
 */
package data.eventstore;

import app.core.StringFormatter;

public final class EventStoreConfig {
  /**
   * 10,485,760 bytes of storage, 200 per batch, a 10000 ms wait, a clean-up age of 604800000 (7 ×
   * 24 × 3600 × 1000) and 81,920 blob bytes per row.
   */
  public static final EventStoreConfig DEFAULT = new EventStoreConfig(
    1024L * 1024L * 10L,
    200,
    10000,
    604800000L,
    80 * 1024);

  public final long maxStorageSizeInBytes;

  public final int loadBatchSize;

  public final int criticalSectionEnterTimeoutMs;

  public final long eventCleanUpAge;

  public final int maxBlobByteSizePerRow;

  public EventStoreConfig(long maxStorageSizeInBytes,
                          int loadBatchSize,
                          int criticalSectionEnterTimeoutMs,
                          long eventCleanUpAge,
                          int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventStoreConfig) {
      EventStoreConfig that = (EventStoreConfig) o;
      return maxStorageSizeInBytes == that.maxStorageSizeInBytes
        && loadBatchSize == that.loadBatchSize
        && criticalSectionEnterTimeoutMs == that.criticalSectionEnterTimeoutMs
        && eventCleanUpAge == that.eventCleanUpAge
        && maxBlobByteSizePerRow == that.maxBlobByteSizePerRow;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with the prime 1000003.
    long size = maxStorageSizeInBytes;
    // Each long is reduced to an int by XOR-ing its high and low 32 bits. Because all five fields
    // feed the hash, two configs equal under equals always hash the same.
    int h = ((((int) (size ^ size >>> 32) ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003
      ^ criticalSectionEnterTimeoutMs) * 1000003;
    long age = eventCleanUpAge;
    return (h ^ (int) (age >>> 32 ^ age)) * 1000003 ^ maxBlobByteSizePerRow;
  }

  @Override
  public String toString() {
    // StringFormatter.appendAndBuild receives the builder, the last field's value and the closing
    // brace.
    return StringFormatter.appendAndBuild(new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=")
      .append(maxStorageSizeInBytes).append(", loadBatchSize=")
      .append(loadBatchSize).append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
      .append(", eventCleanUpAge=").append(eventCleanUpAge)
      .append(", maxBlobByteSizePerRow="), maxBlobByteSizePerRow, "}");
  }
}

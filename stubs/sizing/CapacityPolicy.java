package sizing;

/** Stand-in for Guava's ImmutableCollection.Builder.expandedCapacity. */
public class CapacityPolicy {
  /**
   * Throws here, unlike Guava, which returns a grown capacity of at least minCapacity.
   */
  public static int expand(int oldCapacity, int minCapacity) {
    throw new UnsupportedOperationException("stand-in");
  }
}

package immutables;

/** Stand-in for Guava's ImmutableList.asImmutableList. */
public class ImmutableItemList {
  /**
   * Throws instead of wrapping the array.
   */
  public static ImmutableItems fromArray(int size, Object[] items) {
    throw new UnsupportedOperationException("stand-in");
  }
}

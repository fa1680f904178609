package priority;

/** Stand-in for datatransport's PriorityMapping. */
public class PriorityMapping {
  public static int toInt(Object priority) {
    throw new UnsupportedOperationException("stand-in");
  }
}

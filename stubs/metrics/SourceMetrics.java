package metrics;

/** Stand-in for datatransport's LogSourceMetrics. */
public class SourceMetrics {
  public static int INITIAL_CAPACITY;
  public SourceMetrics(String source, java.util.List<?> dropped) {
  }
}

package metrics;

/** Stand-in for datatransport's ClientMetrics. */
public class ClientMetrics {
  public ClientMetrics(TimeWindow window, java.util.List<?> sources, GlobalMetrics global, String appNamespace) {
  }
}

package logging;

/** Stand-in for datatransport's Logging. */
public class Logging {
  public static void warn(Object value, String tag, String message) {
    throw new UnsupportedOperationException("stand-in");
  }
}

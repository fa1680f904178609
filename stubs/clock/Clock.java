package clock;

/** Stand-in for datatransport's Clock. */
public class Clock {
  public long getTime() {
    throw new UnsupportedOperationException("stand-in");
  }
}

package mediautil;

/** Stand-in for media3's Util.ceilDivide. */
public class MediaMath {
  public static int ceilDivide(int numerator, int denominator) {
    throw new UnsupportedOperationException("stand-in");
  }
}

package androidx.media3.common;

/** Stand-in for media3's Format under its obfuscated name: width (s_3), height (t), pixel count and its builder. */
public class b_2 {
  public int s_3;
  public int t;

  public b_2() {
  }

  public b_2(Builder builder) {
  }

  public int b() {
    throw new UnsupportedOperationException("stand-in");
  }

  public Builder a() {
    throw new UnsupportedOperationException("stand-in");
  }

  /** Format.Builder. */
  public static class Builder {
    public int width;
    public int height;
  }
}

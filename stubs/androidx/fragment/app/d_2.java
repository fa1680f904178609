package androidx.fragment.app;

/** Stand-in for AndroidX Fragment's completion signal (obfuscated name). */
public class d_2 {
  public void a() {
    throw new UnsupportedOperationException("stand-in");
  }
}

package com.facebook;

/** Stand-in for the Facebook SDK's UserSettingsManager (obfuscated name). */
public class J_2 {
  public static A a;
  public static G g;
  public static boolean c() { throw new UnsupportedOperationException("stand-in"); }
  public static class A { public void e() { throw new UnsupportedOperationException("stand-in"); } }
  public static class G { public boolean a() { throw new UnsupportedOperationException("stand-in"); } }
}

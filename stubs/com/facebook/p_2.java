package com.facebook;

/** Stand-in for the Facebook SDK's FacebookSdk (obfuscated name): context and executor. */
public class p_2 {
  public static String q;
  public static android.content.Context a() {
    throw new UnsupportedOperationException("stand-in");
  }
  public static String d() {
    throw new UnsupportedOperationException("stand-in");
  }
  public static java.util.concurrent.Executor c() {
    throw new UnsupportedOperationException("stand-in");
  }
}

package com.applovin.impl.sdk;

/** Stand-in for an AppLovin SDK helper (obfuscated name): the static forwarders named. */
public class j_2 {
  public static void d(j_2 helper, android.app.Activity activity) {
    throw new UnsupportedOperationException("stand-in");
  }
  public static void c(j_2 helper, String value) {
    throw new UnsupportedOperationException("stand-in");
  }
}

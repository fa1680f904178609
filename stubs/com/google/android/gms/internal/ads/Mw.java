package com.google.android.gms.internal.ads;

/** Stand-in for Guava's CollectPreconditions.checkNonnegative (obfuscated name). */
public class Mw {
  public static int f(int value, String name) {
    throw new UnsupportedOperationException("stand-in");
  }
}

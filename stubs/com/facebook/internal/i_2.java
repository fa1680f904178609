// Stand-in for the Facebook SDK's ServerProtocol (obfuscated name): the dialog authority.
package com.facebook.internal;

public final class i_2 {
  public static String d() {
    throw new UnsupportedOperationException("stand-in");
  }
}

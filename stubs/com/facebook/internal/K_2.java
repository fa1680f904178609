// Stand-in for the Facebook SDK's Utility (obfuscated name): builds a dialog URI.
package com.facebook.internal;

public final class K_2 {
  public static android.net.Uri a(String authority, android.os.Bundle params, String path) {
    throw new UnsupportedOperationException("stand-in");
  }
}

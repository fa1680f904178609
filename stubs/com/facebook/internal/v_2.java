package com.facebook.internal;

/** Stand-in for the Facebook SDK's FetchedAppSettings (obfuscated name). */
public class v_2 {
  public boolean g;
}

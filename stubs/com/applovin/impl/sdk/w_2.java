package com.applovin.impl.sdk;

import android.adservices.topics.GetTopicsRequest;
import java.util.List;

/** Stand-in for an AppLovin SDK Topics helper (obfuscated name): the static forwarders named. */
public class w_2 {
  public static void e(w_2 helper, GetTopicsRequest request) {
    throw new UnsupportedOperationException("stand-in");
  }

  public static void c(w_2 helper, String value) {
    throw new UnsupportedOperationException("stand-in");
  }

  public static void d(w_2 helper, List<?> values) {
    throw new UnsupportedOperationException("stand-in");
  }
}

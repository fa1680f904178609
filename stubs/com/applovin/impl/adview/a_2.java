package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

/** Stand-in for an AppLovin SDK ad view controller (obfuscated name): the static forwarders named. */
public class a_2 {
  public static void t(a_2 controller, WebView webView) {
    throw new UnsupportedOperationException("stand-in");
  }

  public static void a(a_2 controller, MotionEvent event) {
    throw new UnsupportedOperationException("stand-in");
  }
}

// Stand-in for an AppLovin SDK internal (obfuscated name): the native ad view's layout pass.
package com.applovin.impl;

public class w4_2 {
  public static void e(w4_2 ad, android.widget.FrameLayout container, android.view.View view,
      android.view.ViewTreeObserver observer, android.view.ViewTreeObserver.OnGlobalLayoutListener listener) {
    throw new UnsupportedOperationException("stand-in");
  }
}

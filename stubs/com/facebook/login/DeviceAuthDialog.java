package com.facebook.login;

import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for the Facebook SDK's device login dialog, under the obfuscated member names that the
 * app's dead branches (ClickHandler 11, app.camera.DialogClickListener) and SwitchableHandler name.
 */
public class DeviceAuthDialog {
  public static int D;
  public Dialog n;
  public Object C;

  public View j(boolean isSmartLogin) {
    throw new UnsupportedOperationException("stand-in");
  }

  public void q(Object request) {
    throw new UnsupportedOperationException("stand-in");
  }

  public void k() {
    throw new UnsupportedOperationException("stand-in");
  }
}

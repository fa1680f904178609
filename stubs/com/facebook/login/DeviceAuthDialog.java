// Stand-in for the Facebook login SDK's DeviceAuthDialog: only the static field read by ads.SwitchableHandler.
package com.facebook.login;

public class DeviceAuthDialog {
    public static int D;
}

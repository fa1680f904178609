// Stand-in for the Facebook SDK's CustomTabMainActivity (its refresh action j and extra key h).
package com.facebook;

import android.app.Activity;

public class CustomTabMainActivity extends Activity {
    public static String j;
    public static String h;
}

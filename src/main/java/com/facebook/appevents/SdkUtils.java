package com.facebook.appevents;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

/**
 * Static helpers of the ad SDK: dp/px conversion, empty-string test, user agent, debug log, network state.
 */
public final class SdkUtils {

    // dp to px
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // px to dp
    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    // null or empty
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // user agent; the system property when there is no context
    public static String getUserAgent(Context context) {
        if (context == null) {
            return System.getProperty("http.agent");
        }
        return WebSettings.getDefaultUserAgent(context);
    }

    // debug log
    public static void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    // an active network is connected
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // an error line in the log
    public static void logError(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

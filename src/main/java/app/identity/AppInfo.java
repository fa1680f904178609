package app.identity;

import android.content.Context;

public final class AppInfo {

    /**
     * The application's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Holds one lazily created logger with a priority threshold; every logging method ends in log,
 * which forwards to android.util.Log only when the priority reaches level.
 */
package app.common;

import android.content.Context;
import android.util.Log;

/**
 * The ad SDK's process-wide logger. Every variant writes to logcat when its priority is at least
 * level.
 */
public final class Logger {
    public static Logger instance;

    /**
     * Default threshold 4 (INFO): priority 3 (DEBUG) is dropped, while 5 (WARN) and 6 (ERROR) are
     * printed.
     */
    public int level = Log.INFO;
    public Context context;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void init(Context context) {
        // A null context is ignored and the previous one kept; otherwise the application context
        // is stored, not the caller's.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void initialize(Context context) {
        init(context);
    }

    public void log(int priority, String tag, String message) {
        if (priority >= level) {
            // String.valueOf prints a null message as the text null.
            Log.println(priority, tag, String.valueOf(message));
        }
    }

    public void print(int priority, String tag, String message) {
        log(priority, tag, message);
    }

    public void verbose(int priority, String tag, String message) {
        log(priority, tag, message);
    }

    public void debugLog(int priority, String tag, String message) {
        log(priority, tag, message);
    }

    public void logWarn(int priority, String tag, String message) {
        log(priority, tag, message);
    }

    public void logDebug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public void warn(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public void error(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public void logError(String tag, String message) {
        error(tag, message);
    }
}

package com.facebook.appevents;

/**
 * The ad SDK's tag macro: [TIMESTAMP] becomes the current time in milliseconds.
 */
public final class g_2 {

    public static String d(String tag) {
        return tag.replace("[TIMESTAMP]", String.valueOf(System.currentTimeMillis()));
    }
}

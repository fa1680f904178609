package com.facebook.appevents;

/**
 * The ad SDK's tag macro: [TIMESTAMP] becomes the current time in milliseconds.
 */
public final class TrackerMacros {

    public static String replaceTimestamp(String tag) {
        return tag.replace("[TIMESTAMP]", String.valueOf(System.currentTimeMillis()));
    }
}

package com.mbridge.msdk.foundation.entity;

/**
 * Static string helpers of the ad SDK, and ignore(), the trace of a call on a type that no longer
 * exists: it does nothing.
 */
public final class StringHelpers {

    public static void ignore(Object value) {
    }

    public static String concat(String s, int value) {
        return s + value;
    }

    public static String append(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}

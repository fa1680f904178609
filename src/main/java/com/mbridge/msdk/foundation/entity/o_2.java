package com.mbridge.msdk.foundation.entity;

/**
 * Static string helpers of the ad SDK, and o(), the trace of a call on a type that no longer
 * exists: it does nothing.
 */
public final class o_2 {

    public static void o(Object value) {
    }

    public static String e(String s, int value) {
        return s + value;
    }

    public static String g(String a, String b) {
        return a + b;
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder i(String s) {
        return new StringBuilder(s);
    }

    public static String w(String a, String b) {
        return a + b;
    }
}

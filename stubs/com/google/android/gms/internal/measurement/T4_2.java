// Stand-in for a play-services-measurement flag holder (its static initializer a).
package com.google.android.gms.internal.measurement;

public final class T4_2 {
    public static void a() {
        throw new UnsupportedOperationException("stand-in");
    }
}

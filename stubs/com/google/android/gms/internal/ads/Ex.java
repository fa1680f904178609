// Stand-in for Google Mobile Ads' bundled copy of Media3's NetworkTypeObserver.
package com.google.android.gms.internal.ads;

public class Ex {
    public static void f(int networkType, Ex observer) {
        throw new UnsupportedOperationException("stand-in");
    }
}

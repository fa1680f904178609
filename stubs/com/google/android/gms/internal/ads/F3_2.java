// Stand-in for a Google Mobile Ads internal (session info message).
package com.google.android.gms.internal.ads;

public class F3_2 {
    public String s0() {
        throw new UnsupportedOperationException("stand-in");
    }

    public int h0() {
        throw new UnsupportedOperationException("stand-in");
    }

    public boolean e0() {
        throw new UnsupportedOperationException("stand-in");
    }

    public String t0() {
        throw new UnsupportedOperationException("stand-in");
    }
}

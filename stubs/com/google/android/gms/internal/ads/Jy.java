// Stand-in for a Google Mobile Ads internal (session info source).
package com.google.android.gms.internal.ads;

public class Jy {
    public F3_2 zza() {
        throw new UnsupportedOperationException("stand-in");
    }
}

// Stand-in for a Google Mobile Ads internal (query counters).
package com.google.android.gms.internal.ads;

public class z_2 {
    public long b;
    public long c;
    public long d;
    public long e;
    public long f;
    public long g;
    public long h;
    public long i;
}

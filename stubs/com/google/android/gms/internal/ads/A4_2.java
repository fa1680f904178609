// Stand-in for a Google Mobile Ads internal (view visibility monitor).
package com.google.android.gms.internal.ads;

public class A4_2 {
    public long a;
    public long b;
    public long c;
    public boolean d;
}

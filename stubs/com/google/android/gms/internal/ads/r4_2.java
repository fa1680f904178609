// Stand-in for a Google Mobile Ads internal (uptime holder).
package com.google.android.gms.internal.ads;

public class r4_2 {
    public long a;
}

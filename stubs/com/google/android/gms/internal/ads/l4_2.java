// Stand-in for a Google Mobile Ads internal (network change monitor).
package com.google.android.gms.internal.ads;

public class l4_2 {
    public Object c;
}

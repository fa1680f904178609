// Stand-in for Google Mobile Ads' bundled copy of Media3's Util (its SDK_INT a).
package com.google.android.gms.internal.ads;

import android.os.Build;

public final class dA {
    public static final int a = Build.VERSION.SDK_INT;
}

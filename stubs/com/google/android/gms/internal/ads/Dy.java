// Stand-in for a Google Mobile Ads internal (signal collector parameters).
package com.google.android.gms.internal.ads;

public class Dy {
    public Object a;
    public boolean b;
    public Object c;
}

// Stand-in for a Google Mobile Ads internal (session info source).
package com.google.android.gms.internal.ads;

public class Hy extends Jy {
}

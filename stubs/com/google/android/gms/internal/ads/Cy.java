// Stand-in for a Google Mobile Ads internal (signal collector configuration).
package com.google.android.gms.internal.ads;

public class Cy {
}

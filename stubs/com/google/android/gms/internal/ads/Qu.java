package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated image proxy type (type only). */
public class Qu {
}

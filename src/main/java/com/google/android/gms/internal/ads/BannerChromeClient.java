package com.google.android.gms.internal.ads;

import android.webkit.WebChromeClient;

/**
 * The banner web view's chrome client; the platform defaults serve it.
 */
public final class BannerChromeClient extends WebChromeClient {
    public final Object owner;
    public final int kind;

    public BannerChromeClient(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}

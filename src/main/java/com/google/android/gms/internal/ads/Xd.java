package com.google.android.gms.internal.ads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.appevents.n_2;

import adstate.AdStatus;
import app.common.Logger;
import display.DisplayInfo;

/**
 * The ad SDK's MRAID bridge for one banner web view: it calls window.mraidbridge functions in the
 * page. f is the bridge the posted tasks act on (this one).
 */
public final class Xd {
    public final String b;
    public final Handler c;
    public final Xd f;
    public final WebView g;
    public final Logger h;
    public AdStatus i = AdStatus.NONE;
    public final DisplayInfo j;

    public Xd(Context context, WebView webView, Logger logger, String tag) {
        this.b = tag;
        this.c = new Handler(Looper.getMainLooper());
        this.f = this;
        this.g = webView;
        this.h = logger;
        this.j = new DisplayInfo(context);
    }

    public void a(AdStatus state) {
        this.i = state;
    }

    public void b(String function, String value) {
        String js = "javascript:window.mraidbridge." + function + "(" + value + ");";
        h.log(4, b + ">GNSMraid", js);
        g.loadUrl(js);
    }

    // reports the web view's on-screen position and size in dp
    public void c() {
        Rect rect = new Rect();
        if (g.getGlobalVisibleRect(rect)) {
            Context context = g.getContext();
            b("setCurrentPosition", n_2.b(rect.left, context) + "," + n_2.b(rect.top, context) + ","
                    + n_2.b(g.getWidth(), context) + "," + n_2.b(g.getHeight(), context));
        }
    }
}

package com.google.android.gms.internal.ads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.appevents.SdkUtils;

import adstate.MraidState;
import app.common.Logger;
import display.DisplayInfo;

/**
 * The ad SDK's MRAID bridge for one banner web view: it calls window.mraidbridge functions in the
 * page. bridge is the bridge the posted tasks act on (this one).
 */
public final class MraidBridge {
    public final String tag;
    public final Handler handler;
    public final MraidBridge bridge;
    public final WebView webView;
    public final Logger logger;
    public MraidState state = MraidState.NONE;
    public final DisplayInfo displayInfo;

    public MraidBridge(Context context, WebView webView, Logger logger, String tag) {
        this.tag = tag;
        this.handler = new Handler(Looper.getMainLooper());
        this.bridge = this;
        this.webView = webView;
        this.logger = logger;
        this.displayInfo = new DisplayInfo(context);
    }

    public void setState(MraidState state) {
        this.state = state;
    }

    public void callBridge(String function, String value) {
        String js = "javascript:window.mraidbridge." + function + "(" + value + ");";
        logger.log(Log.INFO, tag + ">GNSMraid", js);
        webView.loadUrl(js);
    }

    // reports the web view's on-screen position and size in dp
    public void reportPosition() {
        Rect rect = new Rect();
        if (webView.getGlobalVisibleRect(rect)) {
            Context context = webView.getContext();
            callBridge("setCurrentPosition", SdkUtils.pxToDp(rect.left, context) + "," + SdkUtils.pxToDp(rect.top, context) + ","
                    + SdkUtils.pxToDp(webView.getWidth(), context) + "," + SdkUtils.pxToDp(webView.getHeight(), context));
        }
    }
}

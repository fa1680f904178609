package com.facebook.internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ad.banner.JsResultCallback;
import ad.banner.BannerWebView;

/**
 * The banner slot's WebViewClient: once a page has loaded it asks whether the page defines MRAID
 * and checks the banner; links the user touched open in the banner's browser.
 */
public final class BannerWebViewClient extends WebViewClient {
    public final BannerWebView owner;

    public BannerWebViewClient(BannerWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript("(function(){return (typeof mraid !== 'undefined') ? 'privonia://mraid-defined?mraid_version=' + mraid.getVersion() : '';})()",
                new JsResultCallback(owner));
        owner.checkBanner();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!owner.touched || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        owner.pager.adView.openBrowser(owner.config.browserType, url);
        return true;
    }
}

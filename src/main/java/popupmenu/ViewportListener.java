package popupmenu;

import android.view.ViewTreeObserver;

import com.google.android.gms.internal.ads.MraidBridge;

import ad.banner.BannerWebView;

/**
 * Layout listener of a banner slot (kind 4): each layout pass updates the MRAID position.
 */
public final class ViewportListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object owner;
    public final int kind;

    public ViewportListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        MraidBridge adView = ((BannerWebView) owner).adView;
        if (adView != null) {
            adView.reportPosition();
        }
    }
}

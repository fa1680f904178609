/*
 * On each scroll of the observed view tree, asks the banner's MRAID bridge to report its position;
 * nothing happens while the bridge is null.
 */
package ad.banner;

import android.view.ViewTreeObserver;

import com.google.android.gms.internal.ads.MraidBridge;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    public final BannerWebView bannerWebView;

    public ScrollChangedListener(BannerWebView bannerWebView) {
        this.bannerWebView = bannerWebView;
    }

    @Override
    public final void onScrollChanged() {

        MraidBridge adView = bannerWebView.adView;
        if (adView != null) {
            adView.reportPosition();
        }
    }
}

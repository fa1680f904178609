package ad.banner;

import android.webkit.WebView;

import com.facebook.appevents.SdkUtils;

import java.util.Timer;

public final class BannerRefreshTask implements Runnable {
    public int action;
    public final BannerPager banner;

    public BannerRefreshTask(BannerPager banner, int action) {
        this.action = action;
        this.banner = banner;
    }

    /**
     * Only action 1 is kept, and every other value becomes 0 (refresh). The flags are ignored.
     */
    public BannerRefreshTask(BannerPager banner, int action, int flags) {
        this(banner, action == 1 ? 1 : 0);
    }

    // Action 0 refreshes the banner; any other action switches to the next view.
    @Override
    public final void run() {
        BannerPager banner;

        if (this.action != 0) {
            ((BannerPager) this.banner).switchNextView();
        } else {
            banner = (BannerPager)this.banner;

            // Refreshes only when rotation is on, the banner is neither destroyed nor loading, and
            // SdkUtils.isNetworkConnected returns true. Otherwise nothing happens.
            if (banner.rotationEnabled &&
            !banner.destroyed &&
            !banner.loading && SdkUtils.isNetworkConnected(banner.getContext())) {
                MeasurementFlags slotView = banner.slots[banner.currentIndex];
                if (slotView != null) {
                    WebView webView = slotView.webView;
                    if (null != webView) {
                        webView.stopLoading();
                    }

                    slotView.touched = false;
                }

                // The pending switch timer is cancelled before refreshing.
                Timer timer = banner.switchTimer;
                if (null != timer) {
                    timer.cancel();
                    banner.switchTimer.purge();
                }

                // Listeners are detached from both slots before refresh(false). This expects slots
                // to hold at least two entries.
                for (int i = 0; i < 2; i++) {
                    MeasurementFlags loader = banner.slots[i];
                    if (null != loader) {
                        loader.detachListeners();
                    }
                }

                banner.adView.loadAdTag(false);
                banner.logger.log(4, "GNAdPager", "Banner automatically refreshing.");
            }
        }
    }
}

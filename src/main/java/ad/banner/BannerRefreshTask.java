package ad.banner;

import android.util.Log;
import android.webkit.WebView;

import com.facebook.appevents.SdkUtils;

import java.util.Timer;

public final class BannerRefreshTask implements Runnable {
    public int action;
    public final BannerPager pager;

    public BannerRefreshTask(BannerPager pager, int action) {
        this.action = action;
        this.pager = pager;
    }

    /**
     * Only action 1 is kept, and every other value becomes 0 (refresh). The flags are ignored.
     */
    public BannerRefreshTask(BannerPager pager, int action, int flags) {
        this(pager, action == 1 ? 1 : 0);
    }

    // Action 0 refreshes the banner; any other action switches to the next view.
    @Override
    public final void run() {
        if (this.action != 0) {
            this.pager.switchNextView();
        } else {
            // Refreshes only when rotation is on, the banner is neither destroyed nor loading, and
            // SdkUtils.isNetworkConnected returns true. Otherwise nothing happens.
            if (pager.rotationEnabled &&
            !pager.destroyed &&
            !pager.loading && SdkUtils.isNetworkConnected(pager.getContext())) {
                BannerWebView slotView = pager.slots[pager.currentIndex];
                if (slotView != null) {
                    WebView webView = slotView.webView;
                    if (null != webView) {
                        webView.stopLoading();
                    }

                    slotView.touched = false;
                }

                // The pending switch timer is cancelled before refreshing.
                Timer timer = pager.switchTimer;
                if (null != timer) {
                    timer.cancel();
                    pager.switchTimer.purge();
                }

                // Listeners are detached from both slots before loadAdTag(false). This expects slots
                // to hold at least two entries.
                for (int i = 0; i < 2; i++) {
                    BannerWebView slot = pager.slots[i];
                    if (null != slot) {
                        slot.detachListeners();
                    }
                }

                pager.adView.loadAdTag(false);
                pager.logger.log(Log.INFO, "GNAdPager", "Banner automatically refreshing.");
            }
        }
    }
}

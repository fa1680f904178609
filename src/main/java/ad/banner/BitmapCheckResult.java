/*
 * Runs a bitmap-check outcome for the BannerWebView held as the dispatch runnable's target. Kind 1
 * marks the check done and reruns checkBanner; kind 0 and any other kind go to
 * onBitmapCheckFailed.
 */
package ad.banner;

import android.util.Log;

import app.dispatch2.DispatchRunnable;

public final class BitmapCheckResult implements Runnable {
    public final int kind;
    public final DispatchRunnable runnable;

    public BitmapCheckResult(DispatchRunnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BannerWebView.onBitmapCheckFailed((BannerWebView) runnable.target);
                break;
            case 1: {
                // The target must be a BannerWebView for every kind, because each branch casts it.
                BannerWebView slot = (BannerWebView) runnable.target;
                String tag = slot.getTag();
                slot.logger.log(Log.INFO, tag, "didDetectBitmapBanner");
                // With the check done, checkBanner takes the detected path.
                slot.checkDone = true;
                slot.checkBanner();
                break;
            }
            default:
                BannerWebView.onBitmapCheckFailed((BannerWebView) runnable.target);
        }
    }
}

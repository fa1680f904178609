/*
 * Pauses the owning banner view when its window loses focus and resumes it when focus returns, but
 * only once the view is active, which BannerPager sets after an ad arrives; every change is
 * logged.
 */
package ad.banner;

import android.util.Log;
import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
	public final AdBannerView adView;

	public WindowFocusListener(AdBannerView adView) {
		this.adView = adView;
	}
	
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		adView.logger.log(Log.INFO, "GNAdView", "onWindowFocusChanged: " + hasFocus);
		if (hasFocus) {
			if (adView.active) {
				adView.logger.log(Log.INFO, "GNAdView", "GNAdView resume");
				adView.resume();
			}
		} else {
			if (adView.active) {
				adView.logger.log(Log.INFO, "GNAdView", "GNAdView pause");
				adView.pause();
			}
		}
	}
}

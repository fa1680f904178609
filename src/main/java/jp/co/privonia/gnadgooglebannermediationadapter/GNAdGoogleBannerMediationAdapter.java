/*
 * Serves banner ads through the Google Mobile Ads custom-event banner interface. requestBannerAd
 * checks the server parameter and requested size. It then picks the closest standard AdSize and
 * maps it to a BannerSize. Next it builds a BannerAdView, applies the manifest test settings and
 * app id, and starts the view's load loop. onDestroy tears that view down: it halts the loop,
 * rotation and timer, destroys the WebViews in the pager's first two slots and detaches the views.
 * onPause and onResume do nothing.
 */
package jp.co.privonia.gnadgooglebannermediationadapter;

import ad.banner.BannerSize;
import ad.banner.BannerPager;
import ad.banner.BannerWebView;
import ad.widget.BannerAdView;
import app.common.Logger;

import callback.MediationForwarder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.Timer;

public class GNAdGoogleBannerMediationAdapter implements CustomEventBanner {

	public Logger logger;
	private static final String TAG = "GNAdGoogleBannerMediationAdapter-8.5.0.0";

	/**
	 * Set by each requestBannerAd call that passes its checks; while it is null, onDestroy does
	 * nothing.
	 */
	public BannerAdView adView;

	/**
	 * Keeps the sizes that pass isSizeAppropriate and returns the one whose area is closest to the
	 * requested area, or null if none pass. Example: a 320x50 request admits only BANNER, since
	 * FULL_BANNER's width 468 exceeds 400 and LARGE_BANNER's height 100 exceeds 62.5.
	 */
	public AdSize findBestSize(AdSize adSize) {

		AdSize[] adSizes = {
			AdSize.BANNER
			, AdSize.FULL_BANNER
			, AdSize.LARGE_BANNER
			, AdSize.LEADERBOARD
			, AdSize.MEDIUM_RECTANGLE
			, AdSize.WIDE_SKYSCRAPER
		};

		AdSize best = null;

		int reqWidth = adSize.getWidth();
		int reqHeight = adSize.getHeight();
		// Starts at 0, so any size that fits beats it; on equal ratios the earlier size stays,
		// because the comparison is strict.
		float areaRatioMax = 0f;
		final int adSizesLength = adSizes.length;
		for(int i = 0; i < adSizesLength; ++i) {
			AdSize bannerSize = adSizes[i];
			int adWidth = bannerSize.getWidth();
			int adHeight = bannerSize.getHeight();
			if(!isSizeAppropriate(adSize, adWidth, adHeight)) {
				continue;
			}

			// Folded into (0, 1] below, so oversize and undersize share one scale; for example,
			// 1.25 becomes 0.8. The divisor is never 0 here.
			float areaRatio = (float)(adWidth * adHeight) / (float)(reqWidth * reqHeight);
			if (areaRatio > 1f) {
				areaRatio = 1f / areaRatio;
			}

			// areaRatioが1に近いほうのサイズを優先する
			if (areaRatio > areaRatioMax) {
				best = bannerSize;
				areaRatioMax = areaRatio;
			}
		}
		return best;
	}

	/**
	 * True only when each side lies between 80% and 125% of the requested side, bounds included;
	 * for a 320-wide request, widths 256 to 400 pass. A requested side of 0 makes every size fail.
	 */
	public boolean isSizeAppropriate(AdSize adSize, int width, int height) {
		int reqWidth = adSize.getWidth();
		int reqHeight = adSize.getHeight();
		if ((float)width > reqWidth * 1.25f) {
			return false;
		}
		if ((float)width < reqWidth * 0.8f) {
			return false;
		}
		if ((float)height > reqHeight * 1.25f) {
			return false;
		}
		if ((float)height < reqHeight * 0.8f) {
			return false;
		}
		return true;
	}

	/**
	 * The loop, rotation and timer are stopped before any view is destroyed, so none of them is
	 * left driving views that are being torn down.
	 */
	@Override
	public void onDestroy() {
		if(adView != null) {
			adView.stopped = true;
			adView.stopLoop();
			Log.d("GNAdView", "clearAdView: ");
			adView.cleanUp();
			ViewTreeObserver observer = adView.viewTreeObserver;
			if (observer != null) {
				observer.isAlive();
			}

			// 表示中のビューの読み込みとタイマーを止める
			BannerPager pager = adView.bannerPager;
			pager.stopRotation();
			BannerWebView currentView = pager.slots[pager.currentIndex];
			if (currentView != null) {
				WebView webView = currentView.webView;
				if (webView != null) {
					webView.stopLoading();
				}
				currentView.loading = false;
			}
			// Cancelling drops any queued rotation task, so it cannot fire after the slots are
			// cleared.
			Timer timer = pager.switchTimer;
			if (timer != null) {
				timer.cancel();
				pager.switchTimer.purge();
			}

			// 全てのビューを破棄する
			for (int i = 0; i < 2; i++) {
				BannerWebView[] views = pager.slots;
				BannerWebView view = views[i];
				if (view != null) {
					WebView webView = view.webView;
					if (webView != null) {
						webView.stopLoading();
					}
					view.loading = false;
					// Each view leaves its parent before it is released, and its WebView clients
					// are cleared before destroy, so the WebView no longer calls into them.
					ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null) {
						parent.removeView(view);
					}
					view.release();
					if (webView != null) {
						view.webView.stopLoading();
						view.webView.setWebChromeClient(null);
						view.webView.setWebViewClient(null);
						view.webView.destroy();
					}
					view.webView = null;
					String tag = view.getTag();
					view.logger.log(Log.INFO, tag, "Mediation clearMediationAdView");
					views[i] = null;
				}
			}
			pager.currentView = null;
			pager.pendingView = null;

			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
		}
	}

	/**
	 * Empty, so pausing leaves the banner loop running; only onDestroy stops it.
	 */
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Each failed check reports ERROR_CODE_INVALID_REQUEST to the listener and returns before any
	 * view is built, so adView keeps its previous value.
	 */
	@Override
	@SuppressLint({"LongLogTag"})
	public void requestBannerAd(
		Context context
		, CustomEventBannerListener listener
		, String serverParameter
		, AdSize adSize
		, MediationAdRequest mediationAdRequest
		, Bundle customEventExtra) {

		this.logger = Logger.getInstance();
		this.logger.init(context);

		if(serverParameter == null || serverParameter.length() == 0) {
			logger.error(TAG, "requestBannerAd :  Mediation Parameter AppId is empty.");
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}

		// Only the first comma-separated field is used as the app id, so "12345,x" gives "12345".
		// A value of only commas splits to an empty array, which leaves "" and fails the number
		// check below.
		String[] parameters = serverParameter.split(",");
		String appIdStr = "";
		if (parameters.length > 0){
			appIdStr = parameters[0];
		}

		try {
			// Parsed only as a check; the string itself goes to the view. Values beyond the int
			// range also fail here.
			Integer.parseInt(appIdStr);
		} catch(NumberFormatException e) {
			logger.error(TAG, "requestBannerAd :  Mediation Parameter AppId is not number:" + appIdStr);
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}

		if (adSize != null) {
			logger.log(Log.INFO, TAG, "requestBannerAd :  AdSize="+adSize.toString() + " AppId="+appIdStr + " start.");
		} else {
			logger.error(TAG, "requestBannerAd :  AdSize is null.");
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}

		int adWidth = adSize.getWidth();
		int adHeight = adSize.getHeight();
		// Zero sides pass this check but then fail in findBestSize.
		if (adWidth < 0 || adHeight < 0) {
			logger.error(TAG, "requestBannerAd :  Invalid GNAdSize.");
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}

		AdSize bestSize = findBestSize(adSize);
		if (bestSize == null) {
			logger.error(TAG, "requestBannerAd :  Can not find best size for AdSize.");
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		logger.log(Log.INFO, TAG, "requestBannerAd : bestAdSize:"+bestSize.getWidth()+"x"+bestSize.getHeight());

		adWidth = bestSize.getWidth();
		adHeight = bestSize.getHeight();

		// Used when no BannerSize matches the chosen size. If several match, the last one wins.
		BannerSize bannerSize = BannerSize.W320H50;

		BannerSize[]  bannerSizes = BannerSize.values();
		int bannerSizesLength = bannerSizes.length;
		for(int i = 0; i < bannerSizesLength; ++i) {
			BannerSize size = bannerSizes[i];
			if (size.width == adWidth && size.height == adHeight) {
				bannerSize = size;
			}
		}

		this.adView = new BannerAdView(context, bannerSize);
		// the SDK's test mode and test server come from the manifest (EnvConfig)
		app.ad.EnvConfig env = app.ad.EnvConfig.getInstance();
		env.readManifestMetaData(context);
		adView.setTestMode(env.testMode);
		adView.setTestSdkBaseUrl(env.testSdkBaseUrl);

		adView.setAppId(appIdStr);
		adView.setListener(new MediationForwarder(17, this, listener));

		// バナー広告取得開始
		adView.stopped = false;
		// stopped is cleared before the loop starts; onDestroy does the reverse and sets it before
		// stopLoop.
		adView.startLoop();
	}
}

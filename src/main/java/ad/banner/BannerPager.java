/*
 * Shows ad tags in two alternating web-view slots inside a view switcher. setBanners takes a list
 * of tags, sets the rotation timer from the first tag's display time and calls showBanner.
 * showBanner loads the head tag into the slot chosen by nextSlot and sets loading. switchNextView
 * then brings that slot on screen, flips the slot index and clears the flag. When a slot is empty,
 * onEmptyBanner drops the head tag and retries, re-requests once, then falls back to timed
 * rotation and reports failure.
 */
package ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.facebook.appevents.SdkUtils;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.MraidBridge;
import com.mbridge.msdk.foundation.entity.StringHelpers;

import java.util.ArrayList;
import java.util.Timer;

import app.common.Logger;
import callback.MediationForwarder;
import jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter;

public final class BannerPager extends ViewSwitcher {

	public final Logger logger;
	public final AdBannerView config;
	public final BannerSize adSize;
	public final AdBannerView adView;

	/**
	 * Two web views used in turn: one stays on screen while the other loads, so a new ad does not
	 * replace the visible one before it is ready.
	 */
	public final BannerWebView[] slots;
	/**
	 * Tags still to try, held as AdTag entries; only the head is loaded, and onEmptyBanner removes
	 * it to move on to the next.
	 */
	public ArrayList banners;
	/**
	 * Slot the next load goes to; switchNextView flips it 0 → 1 → 0, so with slot 0 on screen the
	 * following setBanners loads slot 1.
	 */
	public int nextSlot	= 0;
	public int currentIndex = 0;

	public BannerWebView previousView	= null;
	public BannerWebView currentView	= null;

	// rotation
	public boolean rotationEnabled	= true;
	public int rotationIntervalMs	= 30 * 1000;
	public boolean destroyed			= false;
	public Timer rotationTimer	= null;
	public Timer switchTimer	= null;

	/**
	 * Set by showBanner and cleared by switchNextView or onEmptyBanner; while it is set,
	 * setBanners ignores new lists.
	 */
	public boolean loading 		= false;
	public boolean loaded;
	public ImageView emptyImage 	= null;
	public BannerWebView pendingView 	= null;

	/**
	 * Becomes true after the first fallback (next tag or re-request), so a later empty result with
	 * one tag left goes to rotation mode instead of requesting again.
	 */
	public boolean fallbackUsed = false;
	public boolean attached = true;

	public final BannerRefreshTask nextViewTask = new BannerRefreshTask(this, 1, 0);
	/**
	 * Both handlers post to the main looper, so whatever they run executes on the UI thread.
	 */
	public final Handler nextViewHandler = new Handler(Looper.getMainLooper());
	public final BannerRefreshTask refreshTask = new BannerRefreshTask(this, 0, 0);
	public final Handler refreshHandler = new Handler(Looper.getMainLooper());

	public BannerPager(Context context, Logger logger, AdBannerView config, BannerSize adSize, AdBannerView adView) {
		super(context);
		this.logger = logger;
		this.config = config;
		this.adSize = adSize;
		this.adView = adView;

		this.slots = new BannerWebView[2]; // banner swapping pair
	}
	
	// switch to a new list of ad tags
	public final void setBanners(ArrayList tags) {

		// A list arriving while a slot is still loading is dropped, not queued.
		if (loading) return;

		// The list must hold at least one tag; only the first tag's display time steers rotation.
		AdTag first = (AdTag)tags.get(0);

		if (first.displayMillis > 0) { // display_sec
			rotationEnabled = true;
			// The timer is rescheduled only when the interval changes, e.g. 15000 against the
			// default 30000; an equal value keeps the running schedule.
			if (rotationIntervalMs != first.displayMillis) {
				rotationIntervalMs = first.displayMillis;
				startRotation();
			}
		} else {
			rotationEnabled = false;
			stopRotation();
		}
		banners = tags;
		showBanner(nextSlot);
	}

	// loads the first tag of the list into the given slot
	public final void showBanner(int index) {
		
		if (banners.size() <= 0) {
			return;
		}
		loading = true;

		logger.log(Log.INFO, "GNAdPager", StringHelpers.concat("showCurrentBanner index: ", index));

		final AdTag tag = (AdTag) banners.get(0);

		currentIndex = index;

		// create WebView
		if (slots[index] == null) {
			slots[index] = new BannerWebView(
				getContext(),
				logger,
				adSize,
				tag,
				config,
				this
			);
			slots[index].adIndex = index;
		} else {
			// A reused slot keeps its web view and only takes the new tag.
			slots[index].config = tag; // タグの設定もあたらしくする
		}

		final BannerWebView targetBannerWebView = slots[index];

		// Per-load state is reset so flags from the slot's previous ad do not carry over.
		targetBannerWebView.hasDownloaded = false;
		targetBannerWebView.shown = false;
		targetBannerWebView.visible = false;
		targetBannerWebView.adLoaded = false;
		targetBannerWebView.failCount = 0;
		targetBannerWebView.adType = tag.tagType;
		targetBannerWebView.html = tag.tagHtml;
		Logger webViewLogger = targetBannerWebView.logger;
		webViewLogger.log(Log.INFO, targetBannerWebView.getTag(), "loadData");
		targetBannerWebView.hasDownloaded = false;
		int adType = targetBannerWebView.adType;
		Object mediationAd = null;
		// adType picks the load path: 1 adjusts the user agent, 2 builds a mediation object by
		// reflection and starts the slot's mediation handler, any other value loads the tag's HTML
		// directly.
		if (adType == 1) {
			String userAgent = SdkUtils.getUserAgent(null);
			if (userAgent != null) {
				if (targetBannerWebView.adType == 1) {
					WebView webView = targetBannerWebView.webView;
					if (webView != null) {
						webView.getSettings().setUserAgentString(userAgent.concat(" YJIAdSDK/Privonia"));
					}
				} else {
					WebView webView = targetBannerWebView.webView;
					if (webView != null) {
						webView.getSettings().setUserAgentString(userAgent);
					}
				}
				webViewLogger.log(Log.INFO, "GNAdWebView", "set YDN UserAgent: ".concat(userAgent));
			}
		} else if (adType == 2) {
			webViewLogger.log(Log.INFO, targetBannerWebView.getTag(),
					"start GNAdCustomEventBanner: classname=" + targetBannerWebView.config.className);
			String className = targetBannerWebView.config.className;
			try {
				// Needs a public no-argument constructor; on any failure the error is logged and
				// mediationAd stays null.
				mediationAd = Class.forName(className).getConstructor().newInstance();
			} catch (Exception e) {
				Log.e("GNAdSDK", "[ERROR]GNUtil Can not create class from name=" + className);
			}
			StringHelpers.ignore(mediationAd);
			targetBannerWebView.mediationHandler.start();
		} else {
			WebView webView = targetBannerWebView.webView;
			if (webView != null) {
				// http resources may load under the https base URL.
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				targetBannerWebView.webView.loadDataWithBaseURL("https://a-mobile.genieesspv.jp", targetBannerWebView.html, "text/html", "UTF-8", null);
				webViewLogger.log(Log.INFO, "GNAdWebView", "start showAd: " + targetBannerWebView.html);
			}
		}

		// Only a slot without a parent is added and shown here; one already attached is brought
		// forward by switchNextView.
		if (attached && targetBannerWebView.getParent() == null) {
			// ViewSwitcher rejects a third child with an exception, which is logged instead of
			// propagating.
			try {
				addView(targetBannerWebView);
			} catch (Exception e) {
				logger.log(Log.WARN, "GNAdPager", "setCurrentItem:" + e.toString());
			}
			showNext();
		}
	}

	// called when the current banner turned out to be empty
	public final void onEmptyBanner() {
		// Cleared first because setBanners below returns at once while loading is set.
		loading = false;
		
		if (destroyed) return;

		// Example with three tags that all come back empty: the list shrinks to two, then one;
		// fallbackUsed is already true by then, so the third empty result goes straight to
		// rotation mode without a re-request.
		if (banners.size() > 1) {
			// 取れなかったので次の候補をわたすようにしてみる
			fallbackUsed = true;
			banners.remove(0);
			logger.log(Log.INFO, "GNAdPager", "EMPTY Banner. Try Next banners: " + banners.size());
			setBanners(banners);

		} else {
			// requesting
			if (!fallbackUsed) {
				logger.log(Log.INFO, "GNAdPager", "EMPTY Banner. re-request.");
				fallbackUsed = true;
				// The list is dropped and a fresh request made through loadAdTag(true), once per
				// pager.
				banners = null;
				adView.loadAdTag(true);

			} else {
				// set rotation
				logger.log(Log.INFO, "GNAdPager", "EMPTY Banner. Banner rotation mode.");
				// The rotation timer retries later and the listener is told that no ad arrived.
				startRotation();
				if (adView != null) {
					AdEventListener listener = adView.listener;
					if (listener != null) {
						((MediationForwarder) listener).onFailedToReceiveAd();
					}
				}
			}
		}
	}

	/**
	 * Marks the mediation adapter's view as having an ad, updates its state and reports the load
	 * to the banner listener. It then resumes the owning view and sets active, which
	 * WindowFocusListener checks before pausing or resuming.
	 */
	public final void onBannerReceived() {
		if (adView != null) {
			AdEventListener listener = adView.listener;
			if (listener != null) {
				MediationForwarder forwarder = (MediationForwarder) listener;
				AdBannerView receivedView = ((GNAdGoogleBannerMediationAdapter) forwarder.adapter).adView;
				receivedView.hasReceivedAd = true;
				receivedView.updateAdState();
				((GNAdGoogleBannerMediationAdapter) forwarder.adapter).logger
						.log(Log.INFO, "GNAdGoogleBannerMediationAdapter-8.5.0.0", "onReceiveAd :  Received Ad.");
				((CustomEventBannerListener) forwarder.bannerListener).onAdLoaded(((GNAdGoogleBannerMediationAdapter) forwarder.adapter).adView);
			}
			// Runs even when no listener is set.
			adView.resume();
			adView.active = true;
		}
	}

	/**
	 * Removes the pending view from the background layout; removal errors are ignored and the
	 * reference is cleared either way.
	 */
	public final void clearPending() {
		if (pendingView != null) {
			try {
				adView.backgroundLayout.removeView(pendingView);
			} catch (Exception e) {
				// NOP
			}
			pendingView = null;
		}
	}

	/**
	 * RotationTask first fires after one interval and then every interval; any earlier timer is
	 * cancelled so only one schedule runs.
	 */
	public final void startRotation() {
		if (rotationEnabled) {
			if (rotationTimer != null) {
				rotationTimer.cancel();
				rotationTimer.purge();
			}
			rotationTimer = new Timer(false);
			// run RotationTask every rotationIntervalMs
			rotationTimer.schedule(new RotationTask(this, 0), rotationIntervalMs, rotationIntervalMs);
		}

		// Listeners are attached to both slots even when rotation is disabled.
		for (int i = 0; i < 2; i++) {
			BannerWebView v = slots[i];
			
			if (v != null) {
				// Dropped first, so a repeated start does not register them twice.
				v.detachListeners();
				v.viewTreeObserver = v.webView.getViewTreeObserver();
				v.viewTreeObserver.addOnGlobalLayoutListener(v.globalLayoutListener);
				v.viewTreeObserver.addOnScrollChangedListener(v.scrollListener);
			}
		}
	}

	/**
	 * Cancels the timer without clearing the field; a later startRotation cancels it again, which
	 * Timer permits.
	 */
	public final void stopRotation() {
		if (rotationTimer != null) {
			rotationTimer.cancel();
			rotationTimer.purge();
		}

		for (BannerWebView v : slots) {
			if (v != null) {
				v.detachListeners();
			}
		}
	}

	public final void switchNextView() {
		logger.log(Log.INFO, "GNAdPager", "switchNextView loading index: " + currentIndex);

		// A pending delayed switch is cancelled so it cannot switch a second time.
		if (switchTimer != null) {
			switchTimer.cancel();
			switchTimer.purge();
		}
		clearPending();
		
		boolean currentViewFound = false;

        int viewCount = getChildCount();
		// With two children the loaded slot is already in place; with fewer, it is added here if
		// missing.
		if (viewCount < 2) {
			// check whether the current slot is already attached
			for (int i = 0; i < viewCount; i++) {
				if (slots[currentIndex] != null && slots[currentIndex].equals(getChildAt(i))) {
					currentViewFound = true;
				}
			}
			// when currentViewFound is false, try set view
			if (!currentViewFound && slots[currentIndex] != null) {
				try {
					addView(slots[currentIndex]);
				} catch (Exception e) {
					logger.log(Log.WARN, "GNAdPager", "switchNextView:" + e.toString());
				}
			}
		}

		if (currentView != null) {
			previousView = currentView;
		}
		showNext();

		final BannerWebView nextWebView = slots[currentIndex];
		if (nextWebView != null) {
			nextWebView.shown = true;
			nextWebView.visible = true;
			// currentView is replaced
			currentView = nextWebView;
		}

		// remove the old view
		if (getChildCount() > 1) {
			removeViewAt(0);
		}

		// clear
		if (previousView != null) {
			// The retired MRAID ad is told it is no longer viewable and released.
			if (previousView.adView != null) {
				previousView.logger.log(Log.INFO, previousView.getTag(), "closeMraid");
				MraidBridge mraid = previousView.adView;
				Boolean viewable = Boolean.FALSE;
				mraid.callBridge("setIsViewable", viewable.toString());
				previousView.viewable = viewable;
				previousView.adView = null;
			}
			previousView.logger.log(Log.INFO, previousView.getTag(), "Mediation clearMediationAdView");
			previousView = null;
		}

		nextSlot++;
		nextSlot %= 2;

		// Ends the load begun by showBanner so setBanners accepts the next list.
		loading = false;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true keeps every touch from the children; the event is forwarded only to the
		// first child, and only when it is a BannerWebView.
		if (getChildAt(0) instanceof BannerWebView) {
			BannerWebView slot = (BannerWebView)getChildAt(0);
			slot.onInterceptTouchEvent(event);
		}
		return true;
	}

}

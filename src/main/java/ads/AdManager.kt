/*
 * Loads and shows banner, collapsible banner, native and interstitial ads inside activities. Each
 * request passes the same gates: a config flag, a blank unit id, AdHelper.isTestMode and network
 * state, and the test unit id replaces the real one when AdHelper.needsInit is set. Banner and
 * native loads first put a shimmer placeholder in the container and hand the outcome to listener
 * objects. Native and interstitial ads are cached in AdHolder instances, whose ad, isLoading and
 * liveData fields link a load call to a later show call. State shared across calls sits in this
 * object (last shown time, interval, ready flag) and in AdHelper (request, shimmer, full-screen
 * flag), so a load should run before the matching show.
 */
package ads

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import ar.telmelio.paint.sketch.R

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.NativeAdLoadListener
import com.google.android.gms.internal.ads.InterstitialLoadCallback

import app.ads.AdTaskRunnable
import app.ads2.AdHelper
import app.ads2.AppOpenAdManager
import app.ads2.BannerAdListener
import app.ads2.CollapsibleBannerListener
import app.ads2.InterstitialLoadedCallback
import app.ads2.NativeAdLoadedListener
import app.ads2.NativeShowListener
import app.camera.CallbackObserver
import app.core.ShowTimeoutTask
import app.holder.AdHolder
import app.model.state.AdConfig

object AdManager {

    /**
     * Epoch milliseconds compared against System.currentTimeMillis() in showInterstitialAd; at its
     * initial 0, the elapsed time is the whole current time and clears any practical interval.
     */
    var lastInterstitialShownTime = 0L
    /**
     * Recomputed on every show call as AdConfig.retryCount seconds, so a retryCount of 30 gives
     * 30000 ms.
     */
    var interstitialIntervalMs = 0L
    /**
     * While false, showInterstitialAd skips straight to onFinished without touching the holder.
     */
    var interstitialReady = false

    /**
     * A configured key equal to the "NONE_AOA" sentinel is replaced by the fixed unit-id string;
     * any other key is used as given.
     */
    val aoaAdId : String = if (AdConfig.aoaAdKey == "NONE_AOA") {
        "YOUR_AOA_AD_UNIT_ID"
    } else {
        AdConfig.aoaAdKey
    }

    /**
     * Type 8 marks this holder as native, while the interstitial and splash holders use type 7;
     * the "NONE_NATIVE_1" sentinel selects the fixed id.
     */
    val nativeAdHolder: AdHolder = if (AdConfig.nativeAdKey == "NONE_NATIVE_1") {
        AdHolder("YOUR_NATIVE_AD_UNIT_ID", 8)
    } else {
        AdHolder(AdConfig.nativeAdKey, 8)
    }

    /**
     * Unlike the native holder, this id is fixed and does not come from AdConfig.
     */
    val interstitialAdHolder =
        AdHolder("YOUR_INTERSTITIAL_AD_UNIT_ID", 7)

    val splashAdHolder =
        AdHolder("YOUR_SPLASH_AD_UNIT_ID", 7)

    val bannerAdId: String = if (AdConfig.bannerAdKey == "NONE_BANNER") {
        "YOUR_BANNER_AD_UNIT_ID"
    } else {
        AdConfig.bannerAdKey
    }

    /**
     * Built with the same condition and values as bannerAdId, so the two always hold the same
     * string.
     */
    val bannerAdIdAlt: String = if (AdConfig.bannerAdKey == "NONE_BANNER") {
        "YOUR_BANNER_AD_UNIT_ID"
    } else {
        AdConfig.bannerAdKey
    }

    val fallbackAdId = "YOUR_FALLBACK_AD_UNIT_ID"

    val rewardId = "YOUR_REWARD_AD_UNIT_ID"

    /**
     * Fills viewGroup with a shimmer placeholder and an AdView, and loads it with the shared
     * AdHelper.adRequest. BannerAdListener receives the AdView, the container, the shimmer and
     * viewController, and handles the loaded or failed result. The adaptive size is taken from
     * viewGroup.width, which Android reports as 0 until the container has been laid out.
     */
    fun loadBannerAd(
        activity: Activity,
        idBannerAd: String,
        viewGroup: FrameLayout,
        line: View,
    ) {
        // Disabled config and an empty or whitespace-only id return silently. Later failures go
        // through viewController.onAdFailed instead.
        if (!AdConfig.bannerEnabled) return
        if (idBannerAd.isEmpty() || idBannerAd.isBlank()) return
        val viewController = AdViewController(viewGroup, line)
        if (!AdHelper.isTestMode) {
            Log.e("Load and show BANNER AD", "Ads is Disable now!")
            viewController.onAdFailed("Ads is Disable now!")
            return
        }
        if (!AdHelper.isNetworkConnected(activity)) {
            Log.e("Load and show BANNER AD", "No internet!")
            viewController.onAdFailed("No internet!")
            return
        }

        val adView = AdView(activity)
        // When needsInit is set, the test banner id from resources replaces the id passed in.
        adView.adUnitId = if (AdHelper.needsInit) activity.getString(R.string.test_banner_ad_id) else idBannerAd

        if (adView.adUnitId.isBlank()) {
            Log.e("Load and show BANNER AD", "Ad Id is blank!")
            viewController.onAdFailed("Ad Id is blank!")
            return
        }

        val adSize = AdHelper.getAdaptiveBannerSize(activity, viewGroup.width.toFloat())
        adView.setAdSize(adSize)

        // The shimmer goes in at index 0 and the AdView at index 1, so in the FrameLayout the
        // AdView draws above the placeholder.
        viewGroup.removeAllViews()
        val parent1 = activity.layoutInflater.inflate(R.layout.layout_banner_shimmer, null, false)
        viewGroup.addView(parent1, 0)
        viewGroup.addView(adView, 1)
        val shimmerViewContainer: ShimmerFrameLayout? = parent1.findViewById(R.id.shimmerBanner)

        // AdHelper.shimmerLayout is one shared slot, and each banner load overwrites it, so later
        // stopShimmer calls act on the most recent banner's placeholder.
        AdHelper.shimmerLayout = shimmerViewContainer
        AdHelper.shimmerLayout?.startShimmer()
        adView.adListener = BannerAdListener(adView, viewGroup, parent1, viewController)

        // Banners never build a request themselves; if no interstitial load or other setup has
        // filled AdHelper.adRequest, the load fails here.
        val adRequest = AdHelper.adRequest
        if (adRequest != null) {
            adView.loadAd(adRequest)
        } else {
            Log.d(
                "Load and show BANNER AD", "Admob is not init now. " +
                        "Check it before load ad!"
            )
            viewController.onAdFailed("Admob is not init now. " +
                    "Check it before load ad!")
        }
    }

    /**
     * Follows the same gate and placeholder steps as loadBannerAd. It builds its own request with
     * the extras bundle "collapsible" = "bottom" for the AdMob adapter, so it does not depend on
     * AdHelper.adRequest. Failures go to AdVisibilityListener(viewGroup, 0).
     */
    fun loadCollapsibleBannerAd(
        activity: Activity,
        idBannerCollapsible: String,
        viewGroup: FrameLayout,
        line: View,
    ) {
        if (!AdConfig.bannerEnabled) return
        if (idBannerCollapsible.isEmpty() || idBannerCollapsible.isBlank()) return
        val listener = AdVisibilityListener(viewGroup, 0)
        if (!AdHelper.isTestMode) {
            listener.onAdFailed("Ads is Disable now!")
            Log.e("Load and show BANNER COLLAPSIBLE AD", "Ads is Disable now!")
            return
        }
        if (!AdHelper.isNetworkConnected(activity)) {
            Log.e("Load and show BANNER COLLAPSIBLE AD", "No Internet!")
            listener.onAdFailed("No internet!")
            return
        }
        val adView = AdView(activity)
        adView.adUnitId = if (AdHelper.needsInit) activity.getString(R.string.test_collapsible_banner_ad_id) else idBannerCollapsible

        if (adView.adUnitId.isBlank()) {
            Log.e("Load and show BANNER COLLAPSIBLE AD", "Ad Id is blank!")
            listener.onAdFailed("Ad Id is blank!")
            return
        }
        val adSize = AdHelper.getAdaptiveBannerSize(activity, viewGroup.width.toFloat())
        adView.setAdSize(adSize)
        viewGroup.removeAllViews()
        val parent1 = activity.layoutInflater.inflate(R.layout.layout_banner_shimmer, null, false)
        viewGroup.addView(parent1, 0)
        viewGroup.addView(adView, 1)
        val shimmerViewContainer: ShimmerFrameLayout? = parent1.findViewById(R.id.shimmerNative)

        AdHelper.shimmerLayout = shimmerViewContainer
        AdHelper.shimmerLayout?.startShimmer()
        adView.adListener = CollapsibleBannerListener(adView, viewGroup, parent1, listener, adSize, activity)
        val extras = Bundle()
        extras.putString("collapsible", "bottom")
        val adRequest =
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        adView.loadAd(adRequest)
    }

    /**
     * A disabled config or an empty id hides the container with GONE and reports nothing. Later
     * failures go to AdVisibilityListener(nativeAdView, 1). A successful load goes through
     * NativeAdLoadedListener, which gets the holder so it can store the ad for showNativeAd.
     * NativeAdLoadListener receives the ad-listener events.
     */
    fun loadNativeAd(
        activity: Activity,
        nativeAdHolder: AdHolder,
        nativeAdView: FrameLayout,
        backgroundResId: Int) {
        //check enable
        if (!AdConfig.nativeEnabled) {
            nativeAdView.visibility = View.GONE
            return
        }
        if (nativeAdHolder.adId().isEmpty() || nativeAdHolder.adId().isBlank()) {
            nativeAdView.visibility = View.GONE
            return
        }

        val listener = AdVisibilityListener(nativeAdView, 1)
        if (!AdHelper.isTestMode) {
            listener.onAdFailed("Ads is DISABLE now")
            Log.e("Load and show NATIVE AD", "Ads is DISABLE now!")
            return
        }
        if (!AdHelper.isNetworkConnected(activity)) {
            listener.onAdFailed("No Internet")
            Log.e("Load and show NATIVE AD", "No Internet!")
            return
        }
        // The container is cleared only after the disabled and network gates, so a failed gate
        // leaves earlier content in place.
        nativeAdView.removeAllViews()
        // switch to the test ad unit
        if (AdHelper.needsInit) {
            val adId = activity.getString(R.string.test_native_ad_id)
            when (nativeAdHolder.type) {
                7 -> nativeAdHolder.adUnitId = adId
                else -> {
                    nativeAdHolder.adUnitId = adId
                }
            }
        }
        if (nativeAdHolder.adId().isBlank()) {
            Log.e("Load and show NATIVE AD", "Ad Id is blank!")
            listener.onAdFailed("Ad Id is blank!")
            return
        }
        val parent = activity.layoutInflater.inflate(R.layout.layout_native_shimmer, null, false)
        nativeAdView.addView(parent, 0)
        // The shared slot is filled only when it is empty. If a banner load already set it,
        // startShimmer runs on that earlier layout, not on the one just inflated.
        if (AdHelper.shimmerLayout == null) AdHelper.shimmerLayout = parent.findViewById(R.id.shimmerNative)

        AdHelper.shimmerLayout?.startShimmer()
        val adLoader = AdLoader.Builder(activity, nativeAdHolder.adId())
            .forNativeAd(
                NativeAdLoadedListener(
                    listener, activity, backgroundResId, nativeAdView, nativeAdHolder
                )
            )
            .withAdListener(
                NativeAdLoadListener(
                    nativeAdView, nativeAdHolder, listener
                )
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder().build()
            ).build()
        val adRequest = AdHelper.adRequest
        if (adRequest != null) {
            adLoader.loadAd(adRequest)
        } else {
            listener.onAdFailed("Admob is not init now. Check it before load ads!")
            Log.e("Load and show NATIVE AD", "Admob is not init now. Check it before load ads!")
        }
    }

    /**
     * Resolves the holder's unit id and starts InterstitialAd.load. Results and errors go to
     * SwitchableHandler(0) and InterstitialLoadCallback. A holder that already has an ad is not
     * reloaded and is reported through onError.
     */
    fun loadInterstitialAd(
        context: Activity,
        interAdHolder: AdHolder
    ) {
        if (!AdConfig.interstitialEnabled) {
            return
        }
        // Cleared on every load attempt that passes the enabled check, unless the holder still has
        // its loaded ad, so showInterstitialAd skips until the load sets it again.
        interstitialReady = interAdHolder.ad != null
        val switchableHandler = SwitchableHandler(0)
        if (!AdHelper.isTestMode) {
            switchableHandler.onError("Ads is DISABLE now!")
            Log.e("Load INTERSTITIAL AD", "Ads is DISABLE now!")
            return
        } else if (!AdHelper.isNetworkConnected(context)) {
            switchableHandler.onError("No Internet!")
            Log.e("Load INTERSTITIAL AD", "No Internet!")
            return
        }
        //check null
        val ad = interAdHolder.ad
        if (ad != null) {
            Log.e(
                "Load INTERSTITIAL AD",
                "This Interstitial Ad is not empty. Don't need to load again!"
            )
            switchableHandler.onError("This Interstitial Ad is not empty. Don't need to load again!")
            return
        }


        // Set before the request exists so that a concurrent showInterstitialAd waits on liveData
        // instead of failing for a null ad.
        interAdHolder.isLoading = true
        //check ads is init
        if (AdHelper.adRequest == null) {
            // Lazily creates the shared request with AdHelper.timeoutMillis. Later banner and
            // native loads then find a non-null request as well.
            AdHelper.adRequest = AdRequest.Builder().setHttpTimeoutMillis(AdHelper.timeoutMillis).build()
        }

        // init test ads
        if (AdHelper.needsInit) {
            // The holder's unit id is overwritten with the test ID and stays that way for later
            // calls with the same holder.
            val adId =
                context.getString(R.string.test_interstitial_ad_id)
            when (interAdHolder.type) {
                7 -> {
                    interAdHolder.adUnitId = adId
                }
                else -> {
                    interAdHolder.adUnitId = adId
                }
            }
        }

        if (interAdHolder.adId().isBlank()) {
            Log.e("Load INTERSTITIAL AD", "Ad Id is blank!")
            switchableHandler.onError("Ad Id is blank!")
            return
        }

        // The !! relies on the lazy build above having filled AdHelper.adRequest.
        InterstitialAd.load(context, interAdHolder.adId(), AdHelper.adRequest!!, InterstitialLoadCallback(interAdHolder, switchableHandler))
    }

    /**
     * Every path ends in onFinished, either directly or through the InterstitialAdListener
     * callback. The full-screen flag and the app-resume setting are restored on the failure paths.
     */
    fun showInterstitialAd(activity: Activity, interAdHolder: AdHolder, onFinished: () -> Unit) {


        if (!AdConfig.interstitialEnabled) {
            onFinished.invoke()
            return
        }
        // Example: with retryCount 30 and the last show 20 s ago, 20000 <= 30000 and the call
        // skips. An elapsed time exactly equal to the interval also skips.
        interstitialIntervalMs = AdConfig.retryCount * 1000L

        // Global interval check
        if (!interstitialReady ||
            (System.currentTimeMillis() - lastInterstitialShownTime) <= interstitialIntervalMs) {
            onFinished.invoke()
            return
        }
        //create callback
        val callback = InterstitialAdListener(
            activity,
            interAdHolder
        ) {
            onFinished.invoke()
        }
        // This branch leaves isFullScreenShowing untouched, because the flag belongs to the ad
        // already on screen.
        if (AdHelper.isFullScreenShowing) {
            callback.onAdFailed("Other Ads is showing now!")
            Log.e("Show INTERSTITIAL AD", "Other Ads is showing now!")
            return
        } else if (!AdHelper.isTestMode) {
            // Clears the flag and sets appResumeEnabled on the AppOpenAdManager singleton, but
            // only after that singleton is initialized.
            AdHelper.isFullScreenShowing = false
            if (AppOpenAdManager.getInstance().initialized) AppOpenAdManager.getInstance().appResumeEnabled = true
            callback.onAdFailed("Ads is DISABLE now!")
            Log.e("Show INTERSTITIAL AD", "Ads is DISABLE now!")
            return
        } else if (!AdHelper.isNetworkConnected(activity)) {
            AdHelper.isFullScreenShowing = false
            if (AppOpenAdManager.getInstance().initialized) AppOpenAdManager.getInstance().appResumeEnabled = true
            callback.onAdFailed("No Internet!")
            Log.e("Show INTERSTITIAL AD", "No Internet!")
            return
        } else if (interAdHolder.adId().isBlank()) {
            Log.e("Show INTERSTITIAL AD", "Ad Id is blank!")
            callback.onAdFailed("Ad Id is blank!")
            return
        } else {
            // The flag is raised before anything is shown. A ShowTimeoutTask is posted for 10 s on
            // a main-looper handler, and that handler is passed to the later callbacks so they can
            // cancel the timeout.
            AdHelper.isFullScreenShowing = true
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                ShowTimeoutTask(
                    interAdHolder,
                    activity,
                    callback,
                    "Show INTERSTITIAL AD",
                18),
                10000L
            )
            // While a load is still running, a loading dialog shows and the holder's liveData is
            // observed for the activity's lifecycle. The cast throws ClassCastException unless the
            // activity is a LifecycleOwner.
            if (interAdHolder.isLoading) {
                AdHelper.showLoadingDialog(activity)
                (interAdHolder.liveData as MutableLiveData<*>).observe(
                    activity as LifecycleOwner,
                    CallbackObserver(4,
                        InterstitialLoadedCallback(
                            interAdHolder,
                            activity,
                            callback,
                            handler
                        )
                    )
                )
            } else if (interAdHolder.ad == null) {
                // No load is running and no ad is cached, so the flag and app-resume setting are
                // restored and the pending timeout is removed before returning.
                AdHelper.isFullScreenShowing = false
                if (AppOpenAdManager.getInstance().initialized) AppOpenAdManager.getInstance().appResumeEnabled = true
                callback.onAdFailed("Inter Ad is null. Load inter ad before show!")
                Log.e("Show INTERSTITIAL AD", "Inter Ad is null. Load inter ad before show!")
                handler.removeCallbacksAndMessages(null)
                return
            } else {
                // A cached ad is shown through AdTaskRunnable after a 400 ms delay on a separate
                // handler, with the loading dialog up in the meantime. The timeout handler is
                // passed along so the task can cancel it.
                AdHelper.showLoadingDialog(activity)
                Handler(Looper.getMainLooper()).postDelayed(
                    AdTaskRunnable(
                        interAdHolder,
                        activity,
                        callback,
                        "Show INTERSTITIAL AD",
                        handler,
                        4), 400L)
            }
        }
    }

    /**
     * Has three outcomes. A cached ad is rendered into a freshly inflated NativeAdView. With no
     * running load and no ad, the call fails. While a load is running, a shimmer shows and
     * liveData is observed with NativeShowListener. Gate failures reach onFinished through
     * NativeShowCallback.
     */
    fun showNativeAd(activity: Activity, nativeAdHolder: AdHolder, nativeAdView: FrameLayout, onFinished: () -> Unit) {
        if (!AdConfig.nativeEnabled) {
            onFinished.invoke()
            return
        }
        // Unlike loadNativeAd, a disabled config or empty id here still calls onFinished, so
        // callers are never left waiting.
        if (nativeAdHolder.adId().isEmpty() || nativeAdHolder.adId().isBlank()) {
            onFinished.invoke()
            return
        }
        val listener = NativeShowCallback { onFinished.invoke() }
        if (!AdHelper.isTestMode) {
            listener.onAdFailed("Ads is DISABLE now!")
            Log.e("Show NATIVE AD", "Ads is DISABLE now!")
            return
        }
        if (!AdHelper.isNetworkConnected(activity)) {
            listener.onAdFailed("No Internet!")
            Log.e("Show NATIVE AD", "No internet!")
            return
        }
        if (nativeAdHolder.adId().isBlank()) {
            Log.e("Show NATIVE AD", "Ad Id is blank!")
            listener.onAdFailed("Ad Id is blank!")
            return
        }
        // Stops the shared placeholder before clearing the container, so a shimmer started by an
        // earlier load does not keep animating off-screen.
        if (AdHelper.shimmerLayout != null) AdHelper.shimmerLayout?.stopShimmer()
        nativeAdView.removeAllViews()
        if (!nativeAdHolder.isLoading) {
            if (nativeAdHolder.ad != null) {
                val layoutResId = R.layout.layout_native_ad
                val adView: NativeAdView = activity.layoutInflater.inflate(layoutResId, null) as NativeAdView
                // The !! cannot throw here, because the enclosing check already confirmed ad is
                // non-null.
                val nativeAd = nativeAdHolder.ad as NativeAd?
                AdHelper.populateNativeAdView(nativeAd!!, adView, true)
                if (AdHelper.shimmerLayout != null) AdHelper.shimmerLayout?.stopShimmer()

                (nativeAdHolder.liveData as MutableLiveData<*>).removeObservers(activity as LifecycleOwner)
                // Cleared again right before the add, so the populated ad view is the container's
                // only child.
                nativeAdView.removeAllViews()
                nativeAdView.addView(adView)
                listener.onAdShowed()
                Log.d("Show NATIVE AD", "Ad Showed")
                return
            }

            if (AdHelper.shimmerLayout != null) AdHelper.shimmerLayout?.stopShimmer()

            (nativeAdHolder.liveData as MutableLiveData<*>).removeObservers(activity as LifecycleOwner)
            // Removing observers first means a later liveData update cannot also act on this
            // container after the failure is reported.
            listener.onAdFailed("Native is not loaded!")
            Log.e("Show NATIVE AD", "Native is not loaded!")
            return
        } else {
            // The load is still running, so a fresh shimmer is placed at index 0 until
            // NativeShowListener receives the liveData update.
            val parent = activity.layoutInflater.inflate(R.layout.layout_native_shimmer, null, false)
            nativeAdView.addView(parent, 0)

            if (AdHelper.shimmerLayout == null) AdHelper.shimmerLayout = parent.findViewById(R.id.shimmerNative)

            AdHelper.shimmerLayout?.startShimmer()

            (nativeAdHolder.liveData as MutableLiveData<*>).observe(
                activity as LifecycleOwner,
                CallbackObserver(4,
                    NativeShowListener(activity, nativeAdView, listener, nativeAdHolder)
                )
            )
        }
    }



}

/*
 * Builds the splash layout binding or starts the splash ad setup, depending on action. Action 0
 * inflates activity_splash and returns a LottieLayoutBinding, throwing if gifLoading or
 * cardLoading is absent. Any other action does several things in turn. It configures the app-open
 * ad manager singleton when enabled and requests consent info. It may start a native ad load and
 * loads the interstitial and splash interstitial holders. Finally it schedules SplashNavigateTask
 * for 2000 ms later and returns Unit. Navigation is timed and does not wait for any ad or consent
 * result.
 */
package app.camera

import android.view.View
import android.os.Handler
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AdHelper
import app.ads2.AdLoadListener
import app.ads2.AppOpenAdManager
import app.consent.ConsentManager
import app.consent.ConsentPrefsListener
import app.databinding.LottieLayoutBinding
import app.events.TaggedCallback
import app.model.state.AdConfig
import ads.AdManager
import ads.SwitchableHandler
import android.util.Log
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.SplashActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

class SplashSetupAction(
    val activity: SplashActivity,
    val action: Int,
) : Function0<Any> {
    /**
     * The return type is Any, so the caller gets a LottieLayoutBinding for action 0 and Unit for
     * every other action.
     */
    override operator fun invoke(): Any {
        when (action) {
            0 -> {
                val root = activity.layoutInflater.inflate(R.layout.activity_splash, null, false)
                // Id reported if a required view is missing from the layout
                var missingViewId = R.id.gifLoading
                // gifLoading is checked first, so when both views are missing the exception names
                // gifLoading.
                val lottieView = androidx.viewbinding.ViewBindings.findChildViewById<View>(root, R.id.gifLoading) as LottieAnimationView?
                if (lottieView != null) {
                    missingViewId = R.id.cardLoading
                    // cardLoading is only checked for presence; the returned binding holds just
                    // the root and the Lottie view.
                    val backgroundCard = androidx.viewbinding.ViewBindings.findChildViewById<View>(root, R.id.cardLoading) as CardView?
                    if (backgroundCard != null) {
                        // The cast throws ClassCastException if activity_splash's root is not a
                        // ConstraintLayout.
                        return LottieLayoutBinding(root as ConstraintLayout, lottieView)
                    }
                }
                val missingId = root.getResources().getResourceName(missingViewId)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            else -> {
                // The condition reduces to the flag being on and the key being non-empty. A key of
                // only spaces passes because its length is above zero.
                if (AdConfig.aoaEnabled && (AdConfig.aoaAdKey.length > 0 || !AdConfig.aoaAdKey.isBlank())
                ) {
                    // The singleton is configured in place. Its application, request and unit id
                    // are set before it is registered for lifecycle callbacks.
                    val appOpenResumeState = AppOpenAdManager.getInstance()
                    val app = activity.getApplication()
                    val adUnit = AdManager.aoaAdId
                    appOpenResumeState.application = app
                    // App-open requests time out after 5000 ms of HTTP wait.
                    appOpenResumeState.adRequest =
                        AdRequest.Builder()
                            .setHttpTimeoutMillis(5000)
                            .build()
                    // When needsInit is true a fixed unit id is used. Otherwise aoaAdId is trimmed
                    // of leading and trailing characters at or below space, so " abc\n" becomes
                    // "abc".
                    val adUnitId = if (AdHelper.needsInit) {
                        "ca-app-pub-3940256099942544/9257395921"
                    } else {
                        adUnit.trim { it <= ' ' }
                    }
                    appOpenResumeState.adUnitId = adUnitId
                    // The manager is registered both for activity lifecycle callbacks and as a
                    // process lifecycle observer.
                    appOpenResumeState.application.registerActivityLifecycleCallbacks(
                        appOpenResumeState,
                    )
                    ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenResumeState)
                    // Only register is guarded by isRegistered; the two registrations above run on
                    // every call.
                    if (!appOpenResumeState.isRegistered()) {
                        appOpenResumeState.register(appOpenResumeState.application)
                    }
                    Log.d("TAG === ADS ON RESUME", "init: done")
                    appOpenResumeState.initialized = true
                    // displayLimit is scaled by 1000 into milliseconds, so a limit of 5 gives a
                    // timeoutMillis of 5000.
                    AppOpenAdManager.getInstance().timeoutMillis = AdConfig.displayLimit * 1000.toLong()
                    val sessionState = AppOpenAdManager.getInstance()
                    val className = SplashActivity::class.java
                    Log.d("TAG === ADS ON RESUME", "disableAppResumeWithActivity: " + className.name)
                    // SplashActivity's class is added to disabledActivities, as the log line above
                    // records.
                    sessionState.disabledActivities.add(className)
                }
                // A fresh ConsentManager is built on each call. Success and failure are given two
                // separate ConsentPrefsListener instances over that manager.
                val consentManager = ConsentManager(activity)
                val consentRequestParameters = ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(
                        ConsentDebugSettings.Builder(activity)
                            .addTestDeviceHashedId(TEST_DEVICE_HASHED_ID)
                            .build(),
                    )
                    .build()
                consentManager.consentInformation.requestConsentInfoUpdate(
                    activity,
                    consentRequestParameters,
                    ConsentPrefsListener(consentManager),
                    ConsentPrefsListener(consentManager),
                )
                // The native ad load is gated on interstitialEnabled and on the holder id being
                // non-blank.
                val adInfo = AdManager.nativeAdHolder
                if (AdConfig.interstitialEnabled && (adInfo.adId().length != 0 && !adInfo.adId().isBlank())
                ) {
                    // Every skip below reports through this SwitchableHandler's onError and logs
                    // the same message under "Load NATIVE AD".
                    val adListener = SwitchableHandler(1)
                    // When isTestMode is false, the "Ads is Disable now!" error is reported before
                    // the network is checked.
                    if (!AdHelper.isTestMode) {
                        adListener.onError("Ads is Disable now!")
                        Log.e("Load NATIVE AD", "Ads is Disable now!")
                    } else if (!AdHelper.isNetworkConnected(activity)) {
                        adListener.onError("No internet!")
                        Log.e("Load NATIVE AD", "No Internet!")
                    } else {
                        // A holder that already has an ad is not loaded again.
                        if (adInfo.ad != null) {
                            adListener.onError(
                                "This Native ad is not empty. Don't need to load again!",
                            )
                            Log.e(
                                "Load NATIVE AD",
                                "This Native ad is not empty. Don't need to load again!",
                            )
                        } else {
                            val str: String
                            // When needsInit is true, the holder's unit id becomes the test native
                            // id string; both type branches assign the same value.
                            if (AdHelper.needsInit) {
                                str = activity.getString(R.string.test_native_ad_id)
                                when (adInfo.type) {
                                    7 -> {
                                        adInfo.adUnitId = str
                                    }
                                    else -> {
                                        adInfo.adUnitId = str
                                    }
                                }
                            }
                            // adId() is read again here, after the possible reassignment above.
                            if (adInfo.adId().isBlank()) {
                                Log.e("Load NATIVE AD", "Ad Id is blank!")
                                adListener.onError("Ad Id is blank!")
                            } else {
                                // loading is set before the loader is built and before the
                                // AdRequest null check; a null AdRequest clears it again.
                                adInfo.isLoading = true
                                val videoOptions = VideoOptions.Builder()
                                    .setStartMuted(false)
                                    .build()
                                // The loader uses the holder's id and default native options.
                                // TaggedCallback 14 and AdLoadListener both get the same holder
                                // and listener.
                                val adLoader = AdLoader.Builder(activity, adInfo.adId())
                                    .forNativeAd(TaggedCallback(14, adInfo, adListener, "Load NATIVE AD"))
                                    .withAdListener(AdLoadListener(adInfo, adListener))
                                    .withNativeAdOptions(
                                        NativeAdOptions.Builder()
                                            .build(),
                                    )
                                    .build()
                                // No load starts when AdHelper.adRequest is null; the listener
                                // gets the not-init error instead.
                                val adRequest = AdHelper.adRequest
                                if (adRequest != null) {
                                    adLoader.loadAd(adRequest)
                                } else {
                                    adInfo.isLoading = false
                                    adListener.onError("Admob is not init now. Check it before load ad!")
                                    Log.e(
                                        "Load NATIVE AD",
                                        "Admob is not init now. Check it before load ad!",
                                    )
                                }
                            }
                        }
                    }
                }
                // Both interstitial holders are loaded on every non-zero action, whatever the
                // native ad branch did.
                AdManager.loadInterstitialAd(
                    activity, AdManager.interstitialAdHolder,
                )
                AdManager.loadInterstitialAd(
                    activity, AdManager.splashAdHolder,
                )
                // Handler() binds to the calling thread's Looper. After 2000 ms SplashNavigateTask
                // 2 opens the language screen, whether or not the ads or consent have finished.
                Handler().postDelayed(
                    SplashNavigateTask(activity, 2),
                    2000L,
                )
            }
        }
        return Unit
    }

    companion object {

        private const val TEST_DEVICE_HASHED_ID = "TEST-DEVICE-HASHED-ID"
    }
}

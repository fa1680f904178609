/*
 * Keeps one cached app-open ad and shows it when the process comes back to the foreground. The
 * activity lifecycle callbacks track the current activity, and the process-level onStart decides
 * whether to show the cached ad on it. fetchAd fills the single appOpenAd slot. showing empties it
 * and sets the shared AdHelper.isFullScreenShowing flag. Dismissal or a failed show clears that
 * flag and fetches again. adRequest and adUnitId must be set before register, or its first fetch
 * returns without loading.
 */
package app.ads2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The app-open ad shown when the app returns to the foreground (process ON_START), unless app
 * resume is off, another full-screen ad is showing, or the current activity is disabled.
 */
class AppOpenAdManager private constructor() : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    lateinit var application: Application
    var adRequest: AdRequest? = null
    var adUnitId = ""
    var initialized = false
    /**
     * The rewarded-ad flow sets this to false while its ad loads, when initialized is true.
     * onStart shows nothing while it is false.
     */
    var appResumeEnabled = true
    var timeoutMillis = 0L
    /**
     * Entries are matched by the activity's exact class, so subclasses are not covered. Adding a
     * class twice and removing it once leaves it disabled.
     */
    val disabledActivities: MutableList<Class<*>> = ArrayList()
    var isLoadingAd = false
        private set
    private var appOpenAd: AppOpenAd? = null
    private var registered = false
    private var currentActivity: Activity? = null

    fun isRegistered(): Boolean = registered

    fun register(application: Application) {
        this.application = application
        registered = true
        fetchAd()
    }

    fun disableAppResumeWithActivity(cls: Class<*>) {
        disabledActivities.add(cls)
    }

    fun enableAppResumeWithActivity(cls: Class<*>) {
        disabledActivities.remove(cls)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Before any activity has started, or after the tracked one is destroyed, onStart neither
        // shows nor fetches.
        val activity = currentActivity ?: return
        if (!initialized || !appResumeEnabled || AdHelper.isFullScreenShowing) return
        if (disabledActivities.contains(activity.javaClass)) return
        val ad = appOpenAd
        // A missing ad only starts a load. That ad can appear on a later foreground start, not
        // this one.
        if (ad == null) {
            fetchAd()
            return
        }
        // The slot is cleared before showing, so the same ad is never shown twice and fetchAd is
        // free to load the next one.
        appOpenAd = null
        AdHelper.isFullScreenShowing = true
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdHelper.isFullScreenShowing = false
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                AdHelper.isFullScreenShowing = false
                fetchAd()
            }
        })
        ad.show(activity)
    }

    private fun fetchAd() {
        val request = adRequest ?: return
        // At most one load runs and at most one ad is cached. A blank unit id skips loading.
        if (isLoadingAd || appOpenAd != null || adUnitId.isBlank()) return
        isLoadingAd = true
        AppOpenAd.load(application, adUnitId, request, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoadingAd = false
            }

            // A failed load is not retried here. The next onStart that finds the slot empty starts
            // another fetch.
            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoadingAd = false
                Log.e("TAG === ADS ON RESUME", "onAdFailedToLoad: ${error.message}")
            }
        })
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    /**
     * The identity check keeps a newer activity tracked when an older one is destroyed after it.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /**
         * Created eagerly. The private constructor makes this the only instance.
         */
        private val instance = AppOpenAdManager()

        @JvmStatic
        fun getInstance(): AppOpenAdManager = instance
    }
}

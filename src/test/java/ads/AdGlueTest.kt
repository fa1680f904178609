/*
 * Robolectric tests that call AdManager, AdHelper, AppOpenAdManager and the load callbacks
 * directly on a plain ComponentActivity, where every ad load ends in no fill or an error. setUp
 * gives each test an attached ad area and line view and resets the AdHelper and AdManager statics,
 * which are process-wide and would otherwise carry over from one test to the next. Each test
 * starts a load or show, advances the main looper so the callbacks arrive, then checks visibility,
 * shimmer state, dialogs and flags.
 */
package ads

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AdHelper
import app.ads2.AdLoadListener
import app.ads2.AppOpenAdManager
import app.ads2.PaidEventLogger
import app.holder.AdHolder
import ar.telmelio.paint.sketch.R
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustInstance
import com.adjust.sdk.IActivityHandler
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.RewardedLoadCallback
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's ad glue as a screen calls it, against the Google Mobile Ads stand-in (never an ad). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdGlueTest {
    private lateinit var activity: ComponentActivity
    private lateinit var area: FrameLayout
    private lateinit var line: View

    @Before
    fun setUp() {
        // setup() takes the activity all the way to resumed, so the views added below are attached
        // and change visibility the way they would in a running app.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        area = FrameLayout(activity)
        line = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(area); addView(line) })
        // Later tests read AdHelper.adRequest with !!, so it has to be non-null once this has run.
        AdHelper.initAds(activity, true)
        // These statics outlive a test: a shimmer, full-screen flag or ready flag left over would
        // change the path the next test takes.
        AdHelper.shimmerLayout = null
        AdHelper.isFullScreenShowing = false
        AdManager.interstitialReady = false
    }

    /**
     * Runs every task due now on the main looper without moving its clock; delayed tasks stay
     * queued until idleFor moves time on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bannerNoFillHidesTheArea() {
        AdManager.loadBannerAd(activity, AdManager.bannerAdId, area, line)
        // The shimmer starts synchronously, before any callback; after idle the no-fill result has
        // made the area INVISIBLE, so it keeps its space, and has stopped the shimmer.
        assertTrue(AdHelper.shimmerLayout!!.isShimmerStarted)
        idle()
        assertEquals(View.INVISIBLE, area.visibility)
        assertFalse(AdHelper.shimmerLayout!!.isShimmerStarted)
    }

    @Test
    fun collapsibleRefreshReplacesTheBannerAndHidesOnNoFill() {
        AdManager.loadCollapsibleBannerAd(activity, AdManager.bannerAdIdAlt, area, line)
        idle()
        AdManager.loadCollapsibleBannerAd(activity, AdManager.bannerAdIdAlt, area, line)
        // Checked before idling: the second call has put a new AdView at index 1 beside the
        // placeholder at index 0, so the count stays 2 instead of growing.
        assertEquals(2, area.childCount)
        assertTrue(area.getChildAt(1) is AdView)
        idle()
        assertEquals(View.INVISIBLE, area.visibility)
    }

    @Test
    fun nativeLoadShowsTheShimmerThenHidesTheContainerOnNoFill() {
        val holder = AdHolder("native-unit", 8)
        AdManager.loadNativeAd(activity, holder, area, R.layout.layout_native_ad)
        assertEquals(1, area.childCount)
        assertTrue(AdHelper.shimmerLayout!!.isShimmerStarted)
        idle()
        // Unlike the banner's INVISIBLE, a native no-fill uses GONE, so the container gives up its
        // space.
        assertEquals(View.GONE, area.visibility)
        assertFalse(AdHelper.shimmerLayout!!.isShimmerStarted)
    }

    @Test
    fun nativeShowWaitingOnAPreloadRunsTheFinishActionOnNoFill() {
        // With isLoading true, showNativeAd waits on the holder's preload instead of starting a
        // load, so the test runs that preload itself with an AdLoadListener bound to the same
        // holder.
        val holder = AdHolder("native-unit", 8).apply { isLoading = true }
        var finished = false
        AdManager.showNativeAd(activity, holder, area) { finished = true }
        assertTrue(AdHelper.shimmerLayout!!.isShimmerStarted)
        AdLoader.Builder(activity, holder.adId()).forNativeAd { }
            .withAdListener(AdLoadListener(holder, SwitchableHandler(1))).build().loadAd(AdHelper.adRequest!!)
        idle()
        // The finish action runs even though no ad came, so the screen can go on, and the shimmer
        // has been stopped.
        assertTrue(finished)
        assertFalse(AdHelper.shimmerLayout!!.isShimmerStarted)
    }

    @Test
    fun aNativeAdWithoutMediaShowsItsOwnRating() {
        val adView = activity.layoutInflater.inflate(R.layout.layout_native_ad, null) as NativeAdView
        AdHelper.populateNativeAdView(object : NativeAd() {
            override fun getHeadline() = "Paint"
            override fun getBody() = "Trace any picture"
            override fun getCallToAction() = "Install"
            override fun getIcon(): Image? = null
            override fun getStarRating() = 3.5
            override fun getMediaContent(): MediaContent? = null
            override fun getResponseInfo(): ResponseInfo? = null
            override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
        }, adView, true)
        // With getMediaContent null the star rating view still gets the ad's rating: 3.5 as a
        // Double shows as 3.5f in the RatingBar.
        assertEquals(3.5f, (adView.starRatingView as RatingBar).rating, 0f)
    }

    @Test
    fun interstitialLoadWithTheAdStillLoadedKeepsItReady() {
        val holder = AdHolder("inter-unit", 7)
        // the holder's ad loaded earlier (the stand-in never makes one)
        holder.ad = Any()
        AdManager.interstitialReady = true
        // With holder.ad already set, loading again must not clear interstitialReady.
        AdManager.loadInterstitialAd(activity, holder)
        assertTrue(AdManager.interstitialReady)
    }

    @Test
    fun interstitialWithNoneLoadedGoesOnAndTheLoadingDialogGoes() {
        val holder = AdHolder("inter-unit", 7)
        AdManager.loadInterstitialAd(activity, holder)
        // the flag is global: another holder's interstitial loaded earlier
        AdManager.interstitialReady = true
        var next = false
        AdManager.showInterstitialAd(activity, holder) { next = true }
        // The loading dialog opens at once; after a plain idle next is still false, so the
        // continuation waits on a delayed task that only moving the clock by 10 seconds runs, and
        // that also closes the dialog.
        assertTrue(AdHelper.loadingDialog!!.isShowing)
        idle()
        assertFalse(next)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(next)
        assertFalse(AdHelper.loadingDialog!!.isShowing)
        // The flag must be cleared here, or app-open ads would stay blocked after this show gave
        // up.
        assertFalse(AdHelper.isFullScreenShowing)
    }

    @Test
    fun appOpenOnReturnWaitsWhileAFullScreenAdShows() {
        // The singleton is set up by hand with the fields an app-open load needs, then registered
        // for activity callbacks.
        val state = AppOpenAdManager.getInstance()
        state.application = activity.application
        state.adRequest = AdRequest.Builder().build()
        state.adUnitId = "aoa-unit"
        state.initialized = true
        activity.application.registerActivityLifecycleCallbacks(state)
        // Built after registering, so the manager receives this activity's lifecycle callbacks.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        AdHelper.isFullScreenShowing = true
        // onStart stands for the process coming to the foreground: while isFullScreenShowing is
        // true no load begins, once it is false the same call starts one, and the no-fill during
        // idle ends it.
        state.onStart(ProcessLifecycleOwner.get())
        assertFalse(state.isLoadingAd)
        AdHelper.isFullScreenShowing = false
        state.onStart(ProcessLifecycleOwner.get())
        assertTrue(state.isLoadingAd)
        idle()
        assertFalse(state.isLoadingAd)
    }

    @Test
    fun rewardedLoadErrorRunsTheAction() {
        var ran = false
        AdHelper.showLoadingDialog(activity)
        AdHelper.isFullScreenShowing = true
        // ErrorCallbackHandler's lambda is the action to run on a load error; the dialog and
        // full-screen flag are set first so the test can check that the error path clears both.
        RewardedAd.load(activity, "reward-unit", AdHelper.adRequest!!, RewardedLoadCallback(activity, ErrorCallbackHandler { ran = true }))
        idle()
        assertTrue(ran)
        assertFalse(AdHelper.isFullScreenShowing)
        assertFalse(AdHelper.loadingDialog!!.isShowing)
    }

    @Test
    fun paidEventBuildsTheAdjustRevenue() {
        val tracked = ArrayList<AdjustAdRevenue>()
        // A dynamic proxy for IActivityHandler records each AdjustAdRevenue passed to
        // trackAdRevenue and returns null for every call.
        val recorder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IActivityHandler::class.java)) { _, m, args ->
            if (m.name == "trackAdRevenue" && args[0] is AdjustAdRevenue) tracked.add(args[0] as AdjustAdRevenue)
            null
        }
        // The proxy goes into the default Adjust instance's private activityHandler by reflection,
        // and the finally block puts the saved handler back so later tests do not record into this
        // list.
        val field = AdjustInstance::class.java.getDeclaredField("activityHandler").apply { isAccessible = true }
        val adjust = Adjust.getDefaultInstance()
        val saved = field.get(adjust)
        field.set(adjust, recorder)
        try {
            val adView = AdView(activity).apply { adUnitId = "banner-unit" }
            // the stand-in never makes an AdValue (no ad earns anything): the test makes one
            val value = AdValue::class.java.getDeclaredConstructor(String::class.java, Long::class.java)
                .apply { isAccessible = true }.newInstance("USD", 2_500_000L)
            // 2,500,000 micros must reach Adjust as 2.5, so the logger divides valueMicros by
            // 1,000,000, and the revenue unit comes from the AdView's adUnitId.
            PaidEventLogger(AdViewController(area, line), adView, 0).onPaidEvent(value)
        } finally {
            field.set(adjust, saved)
        }
        // single() fails if the revenue was tracked twice or not at all.
        val revenue = tracked.single()
        assertEquals("admob_sdk", revenue.source)
        assertEquals(2.5, revenue.revenue, 0.0)
        assertEquals("USD", revenue.currency)
        assertEquals("banner-unit", revenue.adRevenueUnit)
    }
}

/*
 * Robolectric tests that start the real screens from SplashActivity and check how banners, native
 * ads, interstitials and app-open ads join them when no ad ever fills. setUp installs the
 * androidx.startup provider, which sets up ProcessLifecycleOwner, and resets AdHelper and
 * AdManager statics. tearDown puts the refresh interval back to 30 seconds and clears the ready
 * flag. Banner refreshes are timed in real time, so tests sleep and then idle the main looper.
 */
package ads

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import app.ads2.AdHelper
import app.ads2.AppOpenAdManager
import app.model.state.AdConfig
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.LanguageActivity
import ar.telmelio.paint.sketch.activity.MainActivity
import ar.telmelio.paint.sketch.activity.PermissionActivity
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity
import ar.telmelio.paint.sketch.activity.SettingActivity
import ar.telmelio.paint.sketch.activity.SplashActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The ad glue as the app's screens join it, against the ad stand-in (never an ad). */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The authority is the application id with .androidx-startup appended, as the startup
        // library declares its provider.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ar.telmelio.paint.sketch.androidx-startup")
        // ads are off until the app's own start switches them on
        AdHelper.isTestMode = false
        AdHelper.shimmerLayout = null
        AdHelper.isFullScreenShowing = false
        AdManager.interstitialReady = false
    }

    @After
    fun tearDown() {
        // A test that shortens the interval to 1 second would otherwise leave later screens
        // refreshing every second.
        AdConfig.refreshIntervalSeconds = 30
        AdManager.interstitialReady = false
    }

    /**
     * With the default 0 only tasks already due run; a larger ms moves the looper clock on and
     * runs delayed tasks, such as the 3000 used for the splash.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The refresh runs on the screen's own scheduler thread and comes back through the main looper. */
    private fun waitAndIdle(ms: Long) {
        Thread.sleep(ms)
        idle()
    }

    /** The launcher, Accept on the policy dialog and the consent stand-in's answer. */
    private fun start(): ActivityController<SplashActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // setup() has shown the policy dialog, so it is the latest dialog; 3 seconds of looper
        // time then let the splash's delayed steps finish.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAccept).performClick()
        idle(3000)
        return splash
    }

    @Test
    fun theStartSwitchesAdsOnAndTheNativeAndBannerGetNoFill() {
        ShadowLog.clear()
        start()
        // single with a predicate fails unless exactly one onAdFailedToLoad line was logged under
        // this tag during start, and its text must name the preload holder's unit.
        val native = ShadowLog.getLogsForTag("Load NATIVE AD").single { it.msg.startsWith("onAdFailedToLoad") }
        assertTrue(native.msg.contains("No fill for ad unit ${AdManager.nativeAdHolder.adId()}."))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Half a second of real time lets the banner work be posted before the looper is idled.
        waitAndIdle(500)
        // Index 1 holds the AdView and index 0 the placeholder layout with the shimmer.
        val banner = main.binding.flBanner.getChildAt(1) as com.google.android.gms.ads.AdView
        // the slot is global and other tests' screens still refresh, so the layout is checked in this screen's own tree
        assertTrue(main.binding.flBanner.getChildAt(0).findViewById<View>(R.id.shimmerNative) is com.facebook.shimmer.ShimmerFrameLayout)
        assertEquals(AdManager.bannerAdIdAlt, banner.adUnitId)
        idle()
        assertEquals(View.INVISIBLE, main.binding.flBanner.visibility)
        assertFalse(AdHelper.shimmerLayout!!.isShimmerStarted)
        // the placeholder keeps a banner's height, so the buttons above it still get room
        assertTrue("Templates is ${main.binding.btnGallery.height} px high", main.binding.btnGallery.height > 0)
    }

    @Test
    fun collapsibleBannerRefreshesOnlyWhileTheLanguagesAreResumed() {
        start()
        // Set after start but before the screen is built, so this screen's refresh runs every
        // second.
        AdConfig.refreshIntervalSeconds = 1
        val controller = Robolectric.buildActivity(LanguageActivity::class.java).setup()
        val banner = controller.get().binding.flBanner
        waitAndIdle(500)
        val first = banner.getChildAt(1)
        assertTrue(first is com.google.android.gms.ads.AdView)
        // 1.6 s covers one 1-second refresh plus slack, so index 1 now holds a different AdView.
        waitAndIdle(1600)
        val second = banner.getChildAt(1)
        assertNotSame(first, second)
        controller.pause()
        // A refresh may still be in flight at pause, so 300 ms let it land before the child is
        // sampled; 2.2 s later, more than two intervals, it is still the same.
        waitAndIdle(300)
        val paused = banner.getChildAt(1)
        waitAndIdle(2200)
        assertSame(paused, banner.getChildAt(1))
        controller.resume()
        // Resuming does not refresh at once: 100 ms later the view is unchanged, and after 1.5 s
        // more, past one interval, a new one is in place.
        waitAndIdle(100)
        assertSame(paused, banner.getChildAt(1))
        waitAndIdle(1500)
        assertNotSame(paused, banner.getChildAt(1))
        // Pausing at the end stops this screen's refresh so it does not keep running into later
        // tests.
        controller.pause()
    }

    @Test
    fun theGalleryButtonWithNoInterstitialLoadedOpensTheTemplatesAtOnce() {
        start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The ready flag is true but no holder has an ad and the splash holder is not loading, so
        // the click should go straight to TemplatesActivity with nothing full-screen.
        AdManager.interstitialReady = true
        AdManager.lastInterstitialShownTime = 0
        AdManager.splashAdHolder.isLoading = false
        main.binding.btnGallery.performClick()
        idle()
        assertEquals(TemplatesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(AdHelper.isFullScreenShowing)
    }

    /**
     * Idling 1 s after stop lets ProcessLifecycleOwner's delayed stop event fire, so restart
     * counts as a return from the background.
     */
    private fun toBackgroundAndBack(screen: ActivityController<*>) {
        screen.pause().stop()
        idle(1000)
        screen.restart()
    }

    /** androidx.startup runs once per sandbox, and earlier tests' activities stay counted as started. */
    private fun processInBackground() {
        // Re-running the initializer attaches the process owner to this app; the counters are
        // zeroed and the sent flags set true so the owner treats the process as stopped and the
        // next start fires ON_START.
        ProcessLifecycleInitializer().create(app)
        val owner = ProcessLifecycleOwner.get()
        for (name in listOf("startedCounter", "resumedCounter", "pauseSent", "stopSent"))
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, if (name.endsWith("Sent")) true else 0)
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
    }

    @Test
    fun returningToTheAppAsksForAnAppOpenAdOnlyOnScreensNotDisabled() {
        val state = AppOpenAdManager.getInstance()
        processInBackground()
        val splash = start()
        assertTrue(state.initialized)
        assertTrue(state.disabledActivities.contains(SplashActivity::class.java))
        toBackgroundAndBack(splash)
        // SplashActivity is in disabledActivities, so coming back to it starts no load.
        assertFalse(state.isLoadingAd)
        splash.resume().pause().stop()
        idle(1000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // as the image picker does before it leaves the app
        state.disableAppResumeWithActivity(MainActivity::class.java)
        toBackgroundAndBack(main)
        // The first return after disableAppResumeWithActivity starts no load while the next one
        // does, so the disable covers one return only.
        assertFalse(state.isLoadingAd)
        main.resume()
        toBackgroundAndBack(main)
        assertTrue(state.isLoadingAd)
        main.resume()
        idle()
        // The no-fill during idle ends the load and leaves no full-screen ad showing.
        assertFalse(state.isLoadingAd)
        assertFalse(AdHelper.isFullScreenShowing)
    }

    @Test
    fun eachScreensRefreshThreadEndsWithTheScreen() {
        for (type in listOf(MainActivity::class.java, LanguageActivity::class.java, PermissionActivity::class.java,
                SelectorTemplatesActivity::class.java, SettingActivity::class.java)) {
            val before = Thread.getAllStackTraces().keys
            val screen = Robolectric.buildActivity(type).setup()
            waitAndIdle(200)
            // Threads are compared before and after each screen: exactly one new thread with the
            // Executors default name prefix pool- must appear, and after destroy it must end
            // within the one-second join.
            val refresh = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("pool-") }
            screen.pause().stop().destroy()
            refresh.forEach { it.join(1000) }
            assertEquals(type.simpleName, 1, refresh.size)
            assertFalse(type.simpleName, refresh.single().isAlive)
        }
    }
}

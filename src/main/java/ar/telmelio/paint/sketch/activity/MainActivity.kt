package ar.telmelio.paint.sketch.activity

import androidx.lifecycle.Observer
import app.ads2.AppOpenAdManager
import app.camera.ActivityResultHandler
import app.camera.BaseBindingActivity
import app.camera.MainClickListener
import app.camera.MainStepRunnable
import app.crash.CrashReportUtils
import app.databinding.MainBinding
import app.model.state.AdConfig
import app.model.state.ImagePickerObserver
import app.datastore.PreferencesStoreFactory
import ads.AdManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

// =====================================================
// MainActivity
// Sets up the click handlers, the image picker observer
// and loads ads based on the ad configuration.
// =====================================================
class MainActivity : BaseBindingActivity<MainBinding>() {
    companion object {
        const val ZERO_VALUE: Int = 0
    }

    //image picker observer
    lateinit var observer: ImagePickerObserver

    private var bannerRefreshEnabled = false
    private var resumedOnce = false
    private var scheduledTask: ScheduledFuture<*>? = null
    private var refreshIntervalMs = 30_000L
    private val scheduler = Executors.newScheduledThreadPool(1)

    // Inflate the binding for this screen
    override fun createBinding(): MainBinding = MainBinding.inflate(layoutInflater)

    // Initialize all UI Components
    override fun setupViews() {
        if (intent.getBooleanExtra("IS_RATE", false)) {
            // When the IS_RATE extra is set, askForRating is switched off before the rating
            // dialog is shown.
            CrashReportUtils.askForRating = false
            CrashReportUtils.showRatingDialog(this@MainActivity)
        }

        observer = ImagePickerObserver(this@MainActivity, activityResultRegistry)
        // Register
        lifecycle.addObserver(observer)

        // A null uri is passed on and ignored. Values are only delivered while this
        // activity is at least started.
        observer.pickedUri.observe(this@MainActivity, Observer { uri ->
            ActivityResultHandler(this@MainActivity, 1).invoke(uri)
        })

        /*handle banner ad
    * if enabled, a repeating task is scheduled
    * if disabled, a normal banner will be loaded
    */
        bannerRefreshEnabled = AdConfig.bannerEnabled
        // Converts seconds to milliseconds, so 45 gives 45_000. A value of zero or less makes
        // scheduleWithFixedDelay throw.
        refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L
        if (bannerRefreshEnabled) {
            scheduledTask = scheduler.scheduleWithFixedDelay(
                MainStepRunnable(this, 0),
                0L, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
        } else {
            AdManager.loadBannerAd(
                this,
                AdManager.bannerAdId,
                binding.flBanner,
                binding.line
            )
        }
    }

    // Setup all click listeners
    override fun bindViews(binding: MainBinding) {
        // The second argument picks which button's action MainClickListener runs. Values 0 to 4
        // are used here.
        binding.btnCamera.setOnClickListener(
            MainClickListener(this, 0)
        )

        binding.btnGallery.setOnClickListener(
            MainClickListener(this, 1)
        )

        binding.btnShare.setOnClickListener(
            MainClickListener(this, 2)
        )

        binding.btnBuild.setOnClickListener(MainClickListener(this, 3))

        binding.btnPrivacy.setOnClickListener(MainClickListener(this, 4))

    }

    /**
     * The target is not run here. It is handed to PreferencesStoreFactory, which opens its class.
     */
    fun showAd(target: BaseBindingActivity<*>) {
        AdManager.showInterstitialAd(
            this,
            AdManager.splashAdHolder,
            { PreferencesStoreFactory(2, this, target).invoke() }
        )
    }

    override fun onPause() {
        super.onPause()
        if (bannerRefreshEnabled) {
            scheduledTask?.cancel(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first, before any ad rescheduling.
        AppOpenAdManager.getInstance().enableAppResumeWithActivity(MainActivity::class.java)
        if (bannerRefreshEnabled && resumedOnce) {
            // The first resume only sets resumedOnce, because setupViews already started the task.
            // Later resumes wait a full interval before the first run.
            scheduledTask = scheduler.scheduleWithFixedDelay(
                MainStepRunnable(this, 0),
                refreshIntervalMs, refreshIntervalMs, TimeUnit.MILLISECONDS
            )
        } else {
            resumedOnce = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scheduler.shutdown()
    }
}

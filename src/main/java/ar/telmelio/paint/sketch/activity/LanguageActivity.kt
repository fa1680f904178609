package ar.telmelio.paint.sketch.activity

import android.view.View
import androidx.fragment.app.ScreenBackPressedCallback
import app.camera.BaseBindingActivity
import app.camera.LanguageNavigationAction
import app.camera.LanguageStepRunnable
import app.databinding.LanguageBinding
import app.model.state.AdConfig
import app.model.state.TemplateCatalog
import app.ui.adapter.LanguageAdapter
import app.ui.listeners.ClickHandler
import ads.AdManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

// =====================================================
// Language Selection Screen
// Displays the language list.
// Handles:
// 1) RecyclerView setup with scroll-to-selected feature
// 2) Back press callback
// 3) Native ads OR banner ads depending on entry source
// =====================================================
class LanguageActivity : BaseBindingActivity<LanguageBinding>() {
    companion object {
        const val ZERO_VALUE: Int = 0
    }

    // Adapter responsible for rendering language items
    lateinit var adapter: LanguageAdapter

    /**
     * Read from the LANGUAGE extra in setupViews. When true, the native ad path is taken and no
     * refresh task exists, so pause and resume skip rescheduling.
     */
    var fromLanguageIntent: Boolean = false

    private var bannerRefreshEnabled = false
    /**
     * The first onResume comes right after setupViews has already started the task, so it only
     * sets this flag. Later resumes reschedule.
     */
    private var resumedOnce = false
    private var scheduledTask: ScheduledFuture<*>? = null
    /**
     * In milliseconds. The banner path overwrites it with the configured seconds.
     */
    private var refreshIntervalMs = 30_000L
    private val scheduler = Executors.newScheduledThreadPool(1)

    // Inflate binding for Language screen
    override fun createBinding(): LanguageBinding = LanguageBinding.inflate(layoutInflater)

    // Initialize adapter, ads and back handling
    override fun setupViews() {
        adapter = LanguageAdapter(this@LanguageActivity)

        /*handle navigation
        * when opened with the LANGUAGE flag, the native ad holder is shown instead of the banner
        */
        fromLanguageIntent = intent.getBooleanExtra("LANGUAGE", false)
        if (fromLanguageIntent) {
            binding.layoutBanner.visibility = View.GONE
            //show native ad
            AdManager.showNativeAd(
                this@LanguageActivity,
                AdManager.nativeAdHolder,
                binding.nativeAds,
                LanguageNavigationAction(this, 0)
            )
        } else {
            binding.nativeAds.visibility = View.GONE

            /*handle banner ad
            * if enabled, a repeating task is scheduled
            * if disabled, a normal banner will be loaded
            */
            bannerRefreshEnabled = AdConfig.bannerEnabled
            // Converts seconds to milliseconds in Long arithmetic, so 30 becomes 30_000. It must
            // be positive, because scheduleWithFixedDelay throws IllegalArgumentException for zero
            // or less.
            refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L
            if (bannerRefreshEnabled) {
                // Runs at once, then waits refreshIntervalMs after each run finishes. Runs happen on the
                // scheduler thread, not the main thread.
                scheduledTask = scheduler.scheduleWithFixedDelay(
                    LanguageStepRunnable(this, 0),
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

        //handle back callback
        onBackPressedDispatcher.addCallback(this, ScreenBackPressedCallback(this, 2))
    }

    // Bind UI components and click handlers
    override fun bindViews(binding: LanguageBinding) {
        // Set language list to RecyclerView
        binding.rvLanguage.adapter = adapter

        // Scroll to previously selected language position
        val lm = binding.rvLanguage.layoutManager!!
        val savedLanguagePosition = TemplateCatalog.getSavedLanguagePosition(this)
        lm.scrollToPosition(savedLanguagePosition)

        //handle click on the toolbar button
        binding.ivDone.setOnClickListener(ClickHandler(this, 3))

    }

    override fun onPause() {
        super.onPause()
        if (bannerRefreshEnabled) {
            if (!fromLanguageIntent)
                // false lets a run already in progress finish while stopping all later runs.
                scheduledTask?.cancel(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (bannerRefreshEnabled && resumedOnce) {
            if (!fromLanguageIntent)
                // Unlike setupViews, the first run after a resume waits a full interval.
                scheduledTask = scheduler.scheduleWithFixedDelay(
                    LanguageStepRunnable(this, 0),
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

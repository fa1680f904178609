/*
 * Settings screen that attaches SettingActionListener codes to five rows, a back button and a
 * consent button, and shows a small native ad. setupViews creates the ConsentManager, makes system
 * back finish the activity and loads the native ad. It then sets up the banner from AdConfig:
 * either one loadBannerAd call or a repeating SettingDelayedTask on this activity's own scheduler.
 * onPause cancels that task, onResume restarts it after the first resume, and onDestroy shuts the
 * scheduler down.
 */
package ar.telmelio.paint.sketch.activity

import ar.telmelio.paint.sketch.R

import app.consent.ConsentManager

import app.camera.BaseBindingActivity
import app.camera.SettingActionListener
import app.camera.SettingDelayedTask

import ads.AdManager

import app.databinding.SettingBinding

import app.model.state.AdConfig
import app.model.state.TemplateCatalog

import android.view.View

import androidx.activity.OnBackPressedCallback

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class SettingActivity : BaseBindingActivity<SettingBinding>() {

    lateinit var consentManager: ConsentManager
    var bannerRefreshEnabled = false
    var resumedOnce = false
    var scheduledTask: ScheduledFuture<*>? = null
    var refreshIntervalMs = 30_000L
    val scheduler = java.util.concurrent.Executors.newScheduledThreadPool(1)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    public override fun createBinding(): SettingBinding {
        return SettingBinding.inflate(layoutInflater)
    }

    public override fun setupViews() {
        consentManager = ConsentManager(this)

        // The callback is registered with this activity as lifecycle owner, so it is active only
        // while the activity is started, and back simply closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        AdManager.loadNativeAd(
            this,
            AdManager.nativeAdHolder,
            binding.nativeAds,
            R.layout.layout_native_small
        )

        bannerRefreshEnabled = AdConfig.bannerEnabled
        // For example, 45 seconds gives 45_000 ms. A value of zero or less makes
        // scheduleWithFixedDelay throw IllegalArgumentException.
        refreshIntervalMs = AdConfig.refreshIntervalSeconds * 1000L

        if (bannerRefreshEnabled) {
            scheduledTask = scheduler.scheduleWithFixedDelay(
                SettingDelayedTask(this, 0),
                0,
                refreshIntervalMs,
                TimeUnit.MILLISECONDS
            )
        } else {
            AdManager.loadBannerAd(this, AdManager.bannerAdId, binding.flBanner, binding.line)
        }
    }

    public override fun bindViews(binding: SettingBinding) {
        // Each view gets its own integer code, but not in the order of the row names: row four
        // takes 2 and row two takes 4.
        binding.btnBack.setOnClickListener(SettingActionListener(this, 0))
        binding.settingRowOne.setOnClickListener(SettingActionListener(this, 1))
        binding.settingRowFour.setOnClickListener(SettingActionListener(this, 2))
        binding.settingRowThree.setOnClickListener(SettingActionListener(this, 3))
        binding.settingRowTwo.setOnClickListener(SettingActionListener(this, 4))

        val terrestrialList = TemplateCatalog.terrestrialList

        val sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE)
        // The modify-consent button stays visible unless KEY_ENABLE_SHOW_CONSENT was stored as
        // false. A missing key counts as true.
        if (sharedPreferences.getBoolean("KEY_ENABLE_SHOW_CONSENT", true)) {
            this.binding.btnModify.visibility = View.VISIBLE
        } else {
            this.binding.btnModify.visibility = View.GONE
        }

        this.binding.btnModify.setOnClickListener(SettingActionListener(this, 5))
    }

    override fun onPause() {
        super.onPause()
        if (bannerRefreshEnabled) scheduledTask?.cancel(false)
    }

    override fun onResume() {
        super.onResume()
        // The first resume only marks resumedOnce, because setupViews already scheduled the task.
        // Later resumes wait a full interval before the first run.
        if (bannerRefreshEnabled && resumedOnce) {
            scheduledTask = scheduler.scheduleWithFixedDelay(
                SettingDelayedTask(this, 0),
                refreshIntervalMs,
                refreshIntervalMs,
                TimeUnit.MILLISECONDS
            )
        } else {
            resumedOnce = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After shutdown the scheduler accepts no new tasks. Because it is a per-instance val,
        // each new activity gets a fresh one.
        scheduler.shutdown()
    }
}

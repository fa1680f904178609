package app.camera

import ar.telmelio.paint.sketch.activity.LanguageActivity
import ads.AdManager

/**
 * Step 0 reposts step 1 on the UI thread; step 1 loads the banner ad into the flBanner container.
 */
class LanguageStepRunnable(
    private val activity: LanguageActivity,
    private val step: Int,
) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                // runOnUiThread runs step 1 at once on the UI thread and queues it from any other
                // thread.
                activity.runOnUiThread(LanguageStepRunnable(activity, 1))
            }
            else -> {
                // Every step other than 0 loads the banner.
                AdManager.loadCollapsibleBannerAd(this.activity, AdManager.bannerAdIdAlt, this.activity.binding.flBanner, this.activity.binding.line)
            }
        }
    }
}

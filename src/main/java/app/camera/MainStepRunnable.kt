package app.camera

import android.view.View
import ar.telmelio.paint.sketch.activity.MainActivity
import ads.AdManager

/**
 * UI-thread steps of MainActivity: step 0 reposts step 1; step 1 loads the banner ad into
 * flBanner; step 2 shows the progress bar; step 3 posts step 4 and refreshes through the
 * activity's observer; step 4 hides the progress bar.
 */
class MainStepRunnable(
    private val activity: MainActivity,
    private val step: Int,
) : Runnable {
    override fun run() {
        // Every step above 3 falls to else and hides the bar.
        when (step) {
            0 -> {
                // On the UI thread runOnUiThread runs step 1 at once. Otherwise it is queued.
                activity.runOnUiThread(MainStepRunnable(activity, 1))
            }
            1 -> {
                AdManager.loadCollapsibleBannerAd(this.activity, AdManager.bannerAdIdAlt, this.activity.binding.flBanner, this.activity.binding.line)
            }
            2 -> {
                this.activity.binding.layoutProgressBar.visibility = View.VISIBLE
            }
            3 -> {
                // When already on the UI thread, step 4 runs at once, so the bar is hidden before
                // refresh() is called.
                activity.runOnUiThread(MainStepRunnable(activity, 4))
                activity.observer.refresh()
            }
            else -> {
                this.activity.binding.layoutProgressBar.visibility = View.GONE
            }
        }
    }
}

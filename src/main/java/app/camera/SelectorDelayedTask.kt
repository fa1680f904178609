/*
 * Loads the alternate collapsible banner ad into the selector screen's flBanner, passing line as
 * well. Action 0 can run on any thread and reposts this task as action 1 through runOnUiThread,
 * which does the load.
 */
package app.camera

import ads.AdManager
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity

class SelectorDelayedTask(
    val activity: SelectorTemplatesActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // runOnUiThread runs the new task at once if the caller is already on the UI
                // thread, and otherwise queues it.
                activity.runOnUiThread(SelectorDelayedTask(activity, 1))
            }
            else -> {
                AdManager.loadCollapsibleBannerAd(
                    activity,
                    AdManager.bannerAdIdAlt,
                    activity.binding.flBanner,
                    activity.binding.line,
                )
            }
        }
    }
}

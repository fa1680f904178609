/*
 * Loads the alternate collapsible banner into the settings screen's flBanner and line views.
 * Action 0 reposts this task with action 1 on the UI thread, where the load actually runs.
 */
package app.camera

import ads.AdManager
import ar.telmelio.paint.sketch.activity.SettingActivity

class SettingDelayedTask(
    val activity: SettingActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                activity.runOnUiThread(SettingDelayedTask(activity, 1))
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

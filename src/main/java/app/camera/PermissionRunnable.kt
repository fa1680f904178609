/*
 * Loads the collapsible banner ad for PermissionActivity. Mode 0 only reposts a mode 1 copy onto
 * the UI thread, where the load runs.
 */
package app.camera

import ar.telmelio.paint.sketch.activity.PermissionActivity
import ads.AdManager

class PermissionRunnable(
    val activity: PermissionActivity,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // The mode 0 instance can run on any thread, because the ad load happens in the
            // UI-thread copy.
            0 -> activity.runOnUiThread(PermissionRunnable(activity, 1))
            else -> activity.run {
                AdManager.loadCollapsibleBannerAd(
                    this,
                    AdManager.bannerAdIdAlt, binding.flBanner, binding.line
                )
            }
        }
    }
}

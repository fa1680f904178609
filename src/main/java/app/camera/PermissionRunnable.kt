package app.camera

import ar.telmelio.paint.sketch.activity.PermissionActivity
import app.ads.bannerAdIdAlt
import app.ads.loadCollapsibleBannerAd

class PermissionRunnable(
    val activity: PermissionActivity,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // Mode 0 only reposts itself as mode 1 on the UI thread, so it may be run from any
            // thread.
            0 -> activity.runOnUiThread(PermissionRunnable(activity, 1))
            else -> activity.run {
                loadCollapsibleBannerAd(
                    this,
                    bannerAdIdAlt, getBinding().flBanner, getBinding().line
                )
            }
        }
    }
}

package app.camera

import android.util.Log
import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import ads.AdManager

/**
 * The action: 0 reposts as 1, 1 loads the banner, and any other value restores the
 * image view.
 */
class CameraRunnable(
    private val target: CameraActivity, private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Reposting onto the UI thread lets action 0 be run from a background thread.
                target.runOnUiThread(CameraRunnable(
                    target, 1
                ))
                return
            }
            1 -> {
                AdManager.loadCollapsibleBannerAd(
                    target, AdManager.bannerAdIdAlt, target.binding.flBanner, target.binding.line
                )
                return
            }
            else -> {
                // The view is only touched while the activity is alive. Exceptions are only
                // logged.
                try {
                    if (!target.isDestroyed && !target.isFinishing) {
                        target.binding.run {
                            image.resetZoom()
                            image.visibility = View.VISIBLE
                            layoutProgress.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    Log.d("TAG_EXCEPTION", "${e.message}")
                }
                return
            }
        }
    }
}

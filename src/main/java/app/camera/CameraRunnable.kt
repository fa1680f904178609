package app.camera

import android.util.Log
import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import ads.AdManager
import app.databinding.CameraLayoutBinding

/**
 * payload selects the action: 0 reposts as 1, 1 loads the banner, and any other value restores the
 * image view.
 */
class CameraRunnable(
    target: CameraActivity, payload: Int
) : Runnable {

    private val target = target
    private val payload = payload

    override fun run() {
        when (payload) {
            0 -> {
                // Reposting onto the UI thread lets payload 0 be run from a background thread.
                target.runOnUiThread(CameraRunnable(
                    target, 1
                ))
                return
            }
            1 -> {
                target as CameraActivity
                AdManager.loadCollapsibleBannerAd(
                    target, AdManager.bannerAdIdAlt, (target.binding as CameraLayoutBinding).flBanner, (target.binding as CameraLayoutBinding).line
                )
                return
            }
            else -> {
                // The view is only touched while the activity is alive. Exceptions are only
                // logged.
                try {
                    target as CameraActivity
                    if (!target.isDestroyed && !target.isFinishing) {
                        (target.binding as CameraLayoutBinding).run {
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

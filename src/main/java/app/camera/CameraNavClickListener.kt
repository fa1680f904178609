package app.camera

import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import ads.AdManager

/**
 * Type 0 goes back, 1 shows an interstitial with CameraFinishAction type 1, 2 toggles the lock,
 * and any other type dismisses the dialog.
 */
class CameraNavClickListener(private val activity: CameraActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.apply {
            when (type) {
                0 -> onBackPressedDispatcher.onBackPressed()
                1 -> AdManager.showInterstitialAd(activity, AdManager.splashAdHolder, CameraFinishAction(activity, 1))
                2 -> {
                    isLocked = !isLocked
                    v?.isActivated = isLocked
                }

                else -> dialog?.dismiss()
            }
        }

    }
}

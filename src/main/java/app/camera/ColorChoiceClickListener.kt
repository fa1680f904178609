package app.camera

import android.app.Dialog
import android.view.View
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Both buttons run their step through showInterstitialAd and then cancel the dialog. Action 0 maps to
 * RemoveBackgroundAction 3; any other value maps to 4.
 */
class ColorChoiceClickListener(
    val activity: RemoveBackgroundActivity,
    val dialog: Dialog,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.showInterstitialAd(RemoveBackgroundAction(activity, 3))
                dialog.cancel()
            }
            else -> {
                activity.showInterstitialAd(RemoveBackgroundAction(activity, 4))
                dialog.cancel()
            }
        }
    }
}

package app.camera

import android.app.Dialog
import android.view.View
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Both buttons run their step through showInterstitialAd and then cancel the dialog. Action 0 maps to
 * ActivityAction 3; any other value maps to 4.
 */
class DialogClickListener2(
    val activity: RemoveBackgroundActivity,
    val dialog: Dialog,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity
        val dismissDialog = dialog
        when (action) {
            0 -> {
                binding.showInterstitialAd(ActivityAction(binding, 3))
                dismissDialog.cancel()
            }
            else -> {
                binding.showInterstitialAd(ActivityAction(binding, 4))
                dismissDialog.cancel()
            }
        }
    }
}

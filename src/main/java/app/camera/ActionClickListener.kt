package app.camera

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import ar.telmelio.paint.sketch.activity.PermissionActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Click handler for RemoveBackgroundActivity. Action 0 goes back. Any other value starts the
 * write-text or remove-background flow, chosen by the activity's flags.
 */
class ActionClickListener(
    val activity: RemoveBackgroundActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity
        when (action) {
            0 -> {
                binding.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // writeText is checked first, so it wins when both flags are set.
                if (binding.writeText) {
                    // 0 is PERMISSION_GRANTED. Without camera permission, the permission screen is
                    // launched instead of the camera step.
                    if (ContextCompat.checkSelfPermission(binding, "android.permission.CAMERA") == 0) {
                        binding.showInterstitialAd(ActivityAction(binding, 1))
                    } else {
                        val intent = Intent(
                            binding,
                            PermissionActivity::class.java,
                        )
                        binding.cameraLauncher.launch(intent)
                    }
                } else {
                    if (binding.removeBackground) {
                        val dialog: Dialog = Dialog(binding)
                        val inflate = LayoutInflater.from(
                            binding,
                        )
                            .inflate(2131558495, null, false)
                        // Id reported if a required button is missing from the layout
                        var missingViewId = 2131362003
                        // Required buttons are looked up in order. missingViewId is advanced
                        // before each lookup, so the exception names the first one that is absent.
                        val colorDialogUncolored = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362003) as AppCompatButton?
                        if (colorDialogUncolored != null) {
                            missingViewId = 2131362010
                            val colorDialogColored = androidx.viewbinding.ViewBindings.findChildViewById<View>(inflate, 2131362010) as AppCompatButton?
                            if (colorDialogColored != null) {
                                dialog.requestWindowFeature(1)
                                dialog.setContentView(
                                    inflate as FrameLayout,
                                )
                                val window = dialog.window
                                if (window != null) {
                                    // -1 fills the screen in both directions, and colour 0 makes
                                    // the window background transparent.
                                    window.setLayout(-1, -1)
                                    window.setBackgroundDrawable(ColorDrawable(0))
                                    window.getDecorView().setSystemUiVisibility(5894)
                                    window.setFlags(8, 8)
                                }
                                // The chosen button reaches DialogClickListener2 as action 0 for
                                // uncolored or 1 for colored. That listener cancels the dialog.
                                colorDialogUncolored.setOnClickListener(DialogClickListener2(binding, dialog, 0))
                                colorDialogColored.setOnClickListener(DialogClickListener2(binding, dialog, 1))
                                dialog.show()
                                // The return skips the error path below, which runs only when a
                                // lookup returned null.
                                return
                            }
                        }
                        val missingId = inflate.getResources().getResourceName(missingViewId)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                    // Neither flag is set, so ActivityAction 2 runs through showInterstitialAd.
                    binding.showInterstitialAd(ActivityAction(binding, 2))
                }
            }
        }
    }
}

/*
 * Handles the remove-background screen's two buttons: action 0 goes back, and any other action
 * starts the next step. That step depends on the activity's flags. writeText leads to the camera
 * when permission is granted, or to PermissionActivity otherwise. removeBackground first shows a
 * colored or uncolored choice dialog. With neither flag set, RemoveBackgroundAction 2 runs after
 * the interstitial. writeText is checked first, so it wins when both flags are set.
 */
package app.camera

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.PermissionActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

class RemoveBackgroundClickListener(
    val activity: RemoveBackgroundActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Going through the dispatcher lets any registered back callbacks run before the
                // default back behaviour.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                if (activity.writeText) {
                    // Without camera permission, the permission screen is
                    // launched instead of the camera step.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Code 1 launches CameraActivity in write-text mode once the interstitial
                        // step calls it.
                        activity.showInterstitialAd(RemoveBackgroundAction(activity, 1))
                    } else {
                        val intent = Intent(
                            activity,
                            PermissionActivity::class.java,
                        )
                        // PermissionActivity is launched through cameraLauncher too, so its result
                        // arrives in the same registered result callback as a camera result.
                        activity.cameraLauncher.launch(intent)
                    }
                } else {
                    if (activity.removeBackground) {
                        // A new Dialog is built on every tap. The only references to it are the
                        // two button listeners, which cancel it.
                        val dialog: Dialog = Dialog(activity)
                        val root = LayoutInflater.from(
                            activity,
                        )
                            .inflate(R.layout.dialog_color, null, false)
                        // Id reported if a required button is missing from the layout
                        var missingViewId = R.id.btnUncolored
                        // The lookups copy a generated view binding. btnUncolored is checked
                        // first, so when both buttons are absent the exception names btnUncolored.
                        val colorDialogUncolored = androidx.viewbinding.ViewBindings.findChildViewById<View>(root, R.id.btnUncolored) as AppCompatButton?
                        if (colorDialogUncolored != null) {
                            missingViewId = R.id.btnColored
                            val colorDialogColored = androidx.viewbinding.ViewBindings.findChildViewById<View>(root, R.id.btnColored) as AppCompatButton?
                            if (colorDialogColored != null) {
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                // FEATURE_NO_TITLE has to be requested before setContentView,
                                // which fixes this order. The cast throws ClassCastException if
                                // dialog_color's root is not a FrameLayout.
                                dialog.setContentView(
                                    root as FrameLayout,
                                )
                                val window = dialog.window
                                if (window != null) {
                                    // The window fills the screen with a transparent background,
                                    // so only the layout's own drawing shows.
                                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    window.getDecorView().setSystemUiVisibility(5894)
                                    // FLAG_NOT_FOCUSABLE keeps the dialog window from taking key
                                    // input focus.
                                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                                }
                                // The chosen button reaches ColorChoiceClickListener as action 0 for
                                // uncolored or 1 for colored. That listener cancels the dialog.
                                colorDialogUncolored.setOnClickListener(ColorChoiceClickListener(activity, dialog, 0))
                                // Worked chain: tapping colored gives ColorChoiceClickListener 1,
                                // then RemoveBackgroundAction 4, then openCamera(activity, true).
                                // Tapping uncolored gives 0, then 3, then openCamera(activity,
                                // false).
                                colorDialogColored.setOnClickListener(ColorChoiceClickListener(activity, dialog, 1))
                                dialog.show()
                                // Returning here stops the removeBackground path from also running
                                // RemoveBackgroundAction 2 below.
                                return
                            }
                        }
                        // getResourceName returns the full package:type/name form of the id, which
                        // goes into the error message.
                        val missingId = root.getResources().getResourceName(missingViewId)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                    // Neither flag is set, so RemoveBackgroundAction 2 runs through showInterstitialAd.
                    activity.showInterstitialAd(RemoveBackgroundAction(activity, 2))
                }
            }
        }
    }
}

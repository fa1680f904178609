/*
 * After ten seconds, shows a centred gesture dialog in the activity's dialog slot, unless the
 * scope was cancelled first. Its negative button runs a PreferencesStoreFactory action through
 * DispatchClickListener type 1 and then dismisses the dialog. Its positive button uses
 * CameraNavClickListener type 3, which falls to that listener's else branch and dismisses the
 * dialog.
 */
package app.camera

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import ar.telmelio.paint.sketch.activity.CameraActivity
import app.databinding.DialogGestureBinding
import app.datastore.PreferencesStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun showDialogCoroutine(scope: CoroutineScope, activity: CameraActivity) {
    // delay is cancellable, so a cancelled scope usually ends the call here with
    // CancellationException. The isActive check covers the case where it is not.
    delay(10000L)
    if (scope.isActive) {
        // DispatchClickListener type 1 casts this to a () -> Unit, so it must be callable with no
        // arguments.
        val action = PreferencesStoreFactory(1, scope, activity)
        if (activity.dialog == null) activity.dialog = Dialog(activity)
        val dialogBinding = DialogGestureBinding.inflate(LayoutInflater.from(activity))

        activity.dialog?.apply {
            // requestWindowFeature comes before setContentView, the order Android requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            // With setCancelable(false), the back key and outside taps do not close the dialog, so
            // only its two buttons can.
            setCancelable((false))
            window?.apply {
                setLayout(MATCH_PARENT, WRAP_CONTENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                attributes = attributes.apply { gravity = Gravity.CENTER }
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
        }
        dialogBinding.apply {
            dialogNegative.setOnClickListener(DispatchClickListener(1, action, activity))
            dialogPositive.setOnClickListener(CameraNavClickListener(activity, 3))
        }
        activity.dialog?.show()
    }
}

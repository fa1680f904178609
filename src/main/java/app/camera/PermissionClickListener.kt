/*
 * Handles PermissionActivity buttons. Mode 0 closes without a result. Any other mode checks the
 * camera permission, then storage, shows a hint toast for the first one missing, and returns
 * RESULT_OK only when both are granted.
 */
package app.camera

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.crash.CrashReportUtils
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.PermissionActivity
import java.util.Locale

class PermissionClickListener(private val activity: PermissionActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // No setResult here, so the caller receives RESULT_CANCELED and
                // ActivityResultHandler takes no action.
                activity.finish()
            }
            else -> {
				
                // Camera is checked first, so at most one toast appears per click, naming the
                // permission in lowercase.
                when {
                    !CrashReportUtils.hasCameraPermission(activity) -> {
                        Toast.makeText(
                            activity, activity.getString(R.string.txt_permission_hint, activity.getString(R.string.camera).lowercase(
                                Locale.ROOT)), Toast.LENGTH_SHORT
                        ).show()
                    }
                    !CrashReportUtils.hasStoragePermission(activity) -> {
                        Toast.makeText(
                            activity, activity.getString(R.string.txt_permission_hint, activity.getString(R.string.txt_storage).lowercase(
                                                        Locale.ROOT)), Toast.LENGTH_SHORT).show()
                            }
                                else -> {
                        // This RESULT_OK is what ActivityResultHandler modes 2 and 3 wait for
                        // before continuing.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
            }
        }
    }
}

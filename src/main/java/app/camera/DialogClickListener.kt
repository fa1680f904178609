/*
 * Handles dialog button clicks for a target whose type depends on the mode. Mode 0 opens this
 * app's system details settings from a PermissionActivity, and other modes act on a
 * DeviceAuthDialog.
 */
package app.camera

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import ar.telmelio.paint.sketch.activity.PermissionActivity
import com.facebook.login.DeviceAuthDialog

class DialogClickListener(private val target: Any, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode and target type are mismatched.
                target as PermissionActivity
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The "package:" Uri with the app's own package name selects this app's
                    // settings page.
                    data = Uri.parse("package:${target.packageName}")
                    target.startActivity(this)
                }
            }
            else -> {
                target as DeviceAuthDialog
                val view: View = target.j(false)
                target.n?.setContentView(view)
                target.C?.let { target.q(it) }
            }
        }
    }
}

/*
 * Reacts to permission switches on PermissionActivity. Turning a switch off never requests
 * anything. Mode 0 requests CAMERA with code 100 only when it is not yet granted. Mode 1 requests
 * image access with code 200 without checking the current grant. The activity's permission result
 * callback can tell the two requests apart by these codes.
 */
package app.camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.KeyEvent
import android.widget.CompoundButton
import ar.telmelio.paint.sketch.activity.PermissionActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Modes 0 and 1 need a PermissionActivity target; other modes do nothing.
 */
class PermissionCheckListener(private val target: KeyEvent.Callback, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                target as PermissionActivity
                if (isChecked && ContextCompat.checkSelfPermission(target, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100 marks the camera request in the result callback.
                    ActivityCompat.requestPermissions(target, arrayOf(Manifest.permission.CAMERA), 100)
                }
            }
            1 -> {
                target as PermissionActivity
                if (isChecked) {
                    // Android 13 and later ask for READ_MEDIA_IMAGES, while older versions ask for
                    // both legacy storage permissions in a single request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(target, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 200)
                    } else {
                        ActivityCompat.requestPermissions(target, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 200)
                    }
                }
            }
            else -> {}
        }
    }
}

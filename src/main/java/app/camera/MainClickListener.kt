/*
 * Dispatches MainActivity's menu clicks by mode: 0 settings, 1 templates, 2 gallery picker, 3
 * saved creations, and any other value the tutorial. Modes 2 and 3 first check image access:
 * READ_MEDIA_IMAGES on Android 13 and later, otherwise both write and read external storage. When
 * access is granted the action runs at once. Otherwise PermissionActivity is launched with an
 * ActivityResultHandler of the same mode, and that handler repeats the action only on RESULT_OK.
 */
package app.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import ar.telmelio.paint.sketch.activity.MainActivity
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.PermissionActivity
import ar.telmelio.paint.sketch.activity.SettingActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import ar.telmelio.paint.sketch.activity.TutorialActivity

class MainClickListener(private val activity: MainActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            // For example, a denied check opens PermissionActivity, and on RESULT_OK
            // ActivityResultHandler mode 2 calls launchImagePicker.
            2 -> {
                // Android 13+ needs READ_MEDIA_IMAGES, older versions need both storage permissions
                if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    else (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) activity.observer.launchImagePicker() else
                activity.launchForResult(Intent(activity, PermissionActivity::class.java), ActivityResultHandler(activity, 2))
                return
            }
            3 -> {
                // This is the same permission test as mode 2, so a change to the required
                // permissions must be made in both branches.
                if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    else (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) activity.showAd(MyCreationActivity()) else
                activity.launchForResult(Intent(activity, PermissionActivity::class.java), ActivityResultHandler(activity, 3))
                return
            }
            1 -> {
                activity.showAd(TemplatesActivity())
                return
            }
            0 -> {
                activity.startActivity(Intent(activity, SettingActivity::class.java))
                // Finishing after startActivity removes MainActivity from the back stack, so
                // leaving settings does not return to this instance.
                activity.finish()
                return
            }
            else -> {
                activity.showAd(TutorialActivity())
                return
            }
        }
    }
}

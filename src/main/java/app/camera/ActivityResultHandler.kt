/*
 * Turns results from activities launched by MainActivity into the next step, based on a mode fixed
 * at construction. Mode 1 sends a picked image Uri to RemoveBackgroundActivity and registers a
 * mode 0 handler for that result. Mode 0 runs MainStepRunnable step 2 and then either schedules
 * step 3 or hides the progress layout. Mode 2 opens the image picker, and the remaining modes show
 * MyCreationActivity through showAd, only when the result is RESULT_OK.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResult
import ar.telmelio.paint.sketch.activity.MainActivity
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Mode 1 receives a picked Uri or null, every other mode an ActivityResult.
 */
class ActivityResultHandler(private val activity: MainActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        // Modes 0, 2 and else cast input to ActivityResult, so they must only be registered for
        // ActivityResult callbacks; a Uri or null there throws.
        when (mode) {
            2 -> {
                if ((input as ActivityResult).resultCode == Activity.RESULT_OK) activity.observer.launchImagePicker()
                return
            }
            0 -> {
                // Step 2 runs for every result code; only RESULT_OK adds step 3 after a 1000 ms
                // delay.
                activity.runOnUiThread(MainStepRunnable(activity, 2))
                if ((input as ActivityResult).resultCode == Activity.RESULT_OK) {
                    Handler().postDelayed(MainStepRunnable(activity, 3), 1000)
                } else {
                    activity.binding.layoutProgressBar.visibility = View.GONE
                }
                return
            }
            1 -> {
                // a picked image is handed over to background removal
                if (input != null) {
                    // The Uri goes over as its string form in the "URI" extra, and the chained
                    // mode 0 handler brings the background-removal result back into the branch
                    // above.
                    activity.launchForResult(
                        Intent(activity, RemoveBackgroundActivity::class.java).putExtra("URI", (input as Uri).toString()),
                        ActivityResultHandler(activity, 0)
                    )
                }
                return
            }
            else -> {
                // Mode 3 from MainClickListener ends here once PermissionActivity returns
                // RESULT_OK.
                if ((input as ActivityResult).resultCode == Activity.RESULT_OK) activity.showAd(MyCreationActivity())
                return
            }
        }
    }
}

/*
 * Ends the camera screen. Type 0 returns RESULT_OK to the caller and finishes. Any other type
 * starts MainActivity, passing CrashReportUtils.askForRating as "IS_RATE", then finishAffinity
 * closes this task's activities so only the new MainActivity remains.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.MainActivity
import app.crash.CrashReportUtils

class CameraFinishAction(private val activity: CameraActivity, private val type: Int) : () -> Unit {
    override fun invoke() {
        activity.apply {
            when (type) {
                0 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                else -> {
                    Intent(this, MainActivity::class.java).also {
                        it.putExtra("IS_RATE", CrashReportUtils.askForRating)
                        startActivity(it)
                        finishAffinity()
                    }
                }
            }
        }
    }
}

/*
 * Turns an action code into the step that runs after an interstitial.
 * RemoveBackgroundClickListener builds codes 1 and 2, and ColorChoiceClickListener builds codes 3
 * and 4. Code 0 is only reachable from other callers.
 */
package app.camera

import android.content.Intent
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Step run through showInterstitialAd. The action picks finish, the write-text camera, or openCamera
 * with a boolean.
 */
class RemoveBackgroundAction(
    val activity: RemoveBackgroundActivity,
    val action: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // uri!! throws NullPointerException if the activity has no uri when the step runs.
                // The uri travels as a string extra under "URI", next to the WRITE_TEXT flag.
                activity.cameraLauncher.launch(
                    Intent(
                        activity,
                        CameraActivity::class.java,
                    )
                        .putExtra("WRITE_TEXT", true)
                        .putExtra(
                            "URI", activity.uri!!.toString()
                        ),
                )
            }
            2 -> {
                RemoveBackgroundActivity.openCamera(activity, false)
            }
            3 -> {
                RemoveBackgroundActivity.openCamera(activity, false)
            }
            else -> {
                // Any code from 4 upward lands here and opens the camera with true.
                RemoveBackgroundActivity.openCamera(activity, true)
            }
        }
    }
}

package app.camera

import android.content.Intent
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity

/**
 * Step run through showInterstitialAd. The action picks finish, the write-text camera, or openCamera
 * with a boolean.
 */
class ActivityAction(
    val activity: RemoveBackgroundActivity,
    val action: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        val binding = activity
        when (action) {
            0 -> {
                binding.finish()
            }
            1 -> {
                // uri!! throws if no image uri is set when this step runs.
                binding.cameraLauncher.launch(
                    Intent(
                        binding,
                        CameraActivity::class.java,
                    )
                        .putExtra("WRITE_TEXT", true)
                        .putExtra(
                            "URI", binding.uri!!.toString()
                        ),
                )
            }
            // Actions 2 and 3 both pass false. Only values of 4 and above pass true.
            2 -> {
                RemoveBackgroundActivity.openCamera(binding, false)
            }
            3 -> {
                RemoveBackgroundActivity.openCamera(binding, false)
            }
            else -> {
                RemoveBackgroundActivity.openCamera(binding, true)
            }
        }
    }
}

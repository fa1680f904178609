package app.camera

import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import app.databinding.CameraLayoutBinding

class CaptureToggleAction(
    private val view: View,
    private val activity: CameraActivity,
    private val binding: CameraLayoutBinding,
) : () -> Unit {
    override fun invoke() {
        activity.isRecording = true
        view.isActivated = true

        // The opacity panel is closed only if the opacity button has it active. Otherwise both are
        // left alone.
        if (binding.btnOpacity.isActivated) {
            binding.btnOpacity.isActivated = false
            binding.layoutOpacity.viewOpacity.visibility = View.GONE
        }

        binding.layoutCapture.viewCapture.visibility = View.VISIBLE
        // The reward lock is hidden while capture is on.
        binding.icLockReward.visibility = View.GONE
    }
}

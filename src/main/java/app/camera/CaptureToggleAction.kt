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

        // The opacity panel is closed only if the second row has it active. Otherwise both are
        // left alone.
        if (binding.secondRow.isActivated) {
            binding.secondRow.isActivated = false
            binding.containerBinding.viewOpacity.visibility = View.GONE
        }

        binding.innerBinding.viewCapture.visibility = View.VISIBLE
        // The reward lock is hidden while capture is on.
        binding.icLockReward.visibility = View.GONE
    }
}

package app.torch

import android.view.View
import androidx.camera.core.TorchState
import ar.telmelio.paint.sketch.activity.CameraActivity

/** Kind 1: the torch state the camera reports; the flash button shows it and its next tap flips it. */
class TorchStateCallback(private val kind: Int, private val activity: CameraActivity, private val view: View) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        activity.isTorchOn = state == TorchState.ON
        view.isActivated = activity.isTorchOn
    }
}

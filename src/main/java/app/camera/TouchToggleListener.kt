package app.camera

import android.view.MotionEvent
import android.view.View
import app.databinding.PreviewBinding
import ar.telmelio.paint.sketch.activity.PreviewActivity

/**
 * Tapping the preview toggles the controls. In video mode layoutControl always follows the same
 * state.
 */
class TouchToggleListener(
    val binding: PreviewBinding,
    val activity: PreviewActivity,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN flips visibility, so one tap toggles once, not again on move or up.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // 0 is View.VISIBLE and 8 is View.GONE. Any other state, including INVISIBLE, is shown
            // on this tap.
            if (binding.controls.visibility == 0) {
                binding.controls.visibility = 8
                if (activity.isVideo) {
                    binding.layoutControl.visibility = 8
                }
            } else {
                binding.controls.visibility = 0
                if (activity.isVideo) {
                    binding.layoutControl.visibility = 0
                }
            }
        }
        // Returning true consumes the gesture, so the later events of this tap also arrive here.
        return true
    }
}

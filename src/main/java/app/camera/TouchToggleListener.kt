/*
 * Toggles the preview's control overlay on each touch-down. Visible controls are hidden with GONE,
 * and any other state is made visible. layoutControl follows the same state only when the activity
 * shows a video.
 */
package app.camera

import android.view.MotionEvent
import android.view.View
import app.databinding.PreviewBinding
import ar.telmelio.paint.sketch.activity.PreviewActivity

class TouchToggleListener(
    val binding: PreviewBinding,
    val activity: PreviewActivity,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // A state other than VISIBLE, INVISIBLE included, is shown on this tap.
            if (binding.controls.visibility == View.VISIBLE) {
                binding.controls.visibility = View.GONE
                if (activity.isVideo) {
                    binding.layoutControl.visibility = View.GONE
                }
            } else {
                binding.controls.visibility = View.VISIBLE
                if (activity.isVideo) {
                    binding.layoutControl.visibility = View.VISIBLE
                }
            }
        }
        // Returning true consumes every event, moves and ups included, so the view's own touch
        // handling and click listeners never receive them.
        return true
    }
}

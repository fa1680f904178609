/*
 * Sends a back press through the activity's dispatcher for every action value, so registered back
 * callbacks run before the default back behaviour.
 */
package app.camera

import android.view.View
import ar.telmelio.paint.sketch.activity.TutorialActivity

class TutorialBackListener(
    val activity: TutorialActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

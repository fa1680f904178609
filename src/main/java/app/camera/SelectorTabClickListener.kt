/*
 * Forwards a tab tap to SelectorTemplatesActivity.selectTab with the shared binding. Actions 0, 1
 * and 2 pass their own index, and any other value passes 3.
 */
package app.camera

import android.view.View
import app.databinding.SelectorBinding
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity

class SelectorTabClickListener(
    val activity: SelectorTemplatesActivity,
    val binding: SelectorBinding,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.selectTab(binding, 0)
            }
            1 -> {
                activity.selectTab(binding, 1)
            }
            2 -> {
                activity.selectTab(binding, 2)
            }
            else -> {
                // For example, action 7 selects tab 3, the same as action 3.
                activity.selectTab(binding, 3)
            }
        }
    }
}

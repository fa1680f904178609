package app.camera

import android.view.View
import app.databinding.SelectorBinding
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity

/**
 * The action value is the tab index passed to selectTab. Any value other than 0, 1 or 2, negatives
 * included, selects tab 3.
 */
class SelectorTabClickListener(
    val activity: SelectorTemplatesActivity,
    val binding: SelectorBinding,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val selectorActivity = activity
        val selectorBinding = binding
        when (action) {
            0 -> {
                selectorActivity.selectTab(selectorBinding, 0)
            }
            1 -> {
                selectorActivity.selectTab(selectorBinding, 1)
            }
            2 -> {
                selectorActivity.selectTab(selectorBinding, 2)
            }
            else -> {
                selectorActivity.selectTab(selectorBinding, 3)
            }
        }
    }
}

/*
 * Switches the templates pager between its two pages: action 0 selects page 0 and any other value
 * selects page 1. The page and the tab highlight change only when the page differs, so tapping the
 * current tab does nothing. The constructor takes the action first.
 */
package app.camera

import android.view.View
import app.databinding.TemplatesBinding
import ar.telmelio.paint.sketch.activity.TemplatesActivity

class TemplatesTabListener(
    val action: Int,
    val activity: TemplatesActivity,
    val binding: TemplatesBinding,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val viewPagerTemplates = binding.viewPager
                if (viewPagerTemplates.getCurrentItem() != 0) {
                    viewPagerTemplates.setCurrentItem(0)
                    // setTabSelected gets the same index as the pager so the highlighted tab
                    // matches the shown page.
                    TemplatesActivity.setTabSelected(binding, 0)
                }
            }
            else -> {
                val viewPagerTemplates = binding.viewPager
                if (viewPagerTemplates.getCurrentItem() != 1) {
                    viewPagerTemplates.setCurrentItem(1)
                    TemplatesActivity.setTabSelected(binding, 1)
                }
            }
        }
    }
}

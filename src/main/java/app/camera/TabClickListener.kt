/*
 * Switches MyCreationActivity's pager between its two pages: mode 0 selects page 0, and any other
 * mode selects page 1. When that page is already showing, the click changes nothing; otherwise the
 * pager moves and selectTab updates the tabs for the same index.
 */
package app.camera

import android.view.View
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import app.databinding.MyCreationBinding

class TabClickListener(private val mode: Int, private val activity: MyCreationActivity, private val binding: MyCreationBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (binding.viewPager.currentItem != 0) {
                    binding.viewPager.currentItem = 0
                    MyCreationActivity.selectTab(binding, 0)
                }
                return
            }
            else -> {
                if (binding.viewPager.currentItem != 1) {
                    binding.viewPager.currentItem = 1
                    MyCreationActivity.selectTab(binding, 1)
                }
                return
            }
        }
    }
}

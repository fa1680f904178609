package pager

import androidx.viewpager2.widget.ViewPager2
import app.databinding.MyCreationBinding
import app.databinding.TemplatesBinding
import ar.telmelio.paint.sketch.activity.MyCreationActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity

/** Keeps a screen's tabs on the page a swipe lands on: kind 1 my creations, kind 2 templates. */
class PageChangeCallback(
    private val activity: Any,
    private val binding: Any,
    private val kind: Int
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            1 -> MyCreationActivity.selectTab(binding as MyCreationBinding, position)
            else -> TemplatesActivity.setTabSelected(binding as TemplatesBinding, position)
        }
    }
}

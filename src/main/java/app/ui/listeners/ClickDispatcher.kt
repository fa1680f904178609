package app.ui.listeners

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.LanguageAdapter
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class ClickDispatcher(
    val target: Any,
    val position: Int,
    val type: Int,
) : View.OnClickListener {
    /**
     * Type 0 picks an option value, 1 moves the selection in a LanguageAdapter, any other type
     * moves a dots indicator's pager.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val optionAdapter = target as OptionAdapter
                val selectedPosition = optionAdapter.selectedPosition
                val controller = optionAdapter.items as Z1.PlayerControlView
                // Tapping the already selected option skips the update but still dismisses the
                // settings window. values must be at least as long as the options, since position
                // indexes both.
                if (position != selectedPosition) {
                    val values = optionAdapter.extra as FloatArray
                    Z1.PlayerControlView.setPlaybackSpeed(controller, values[position])
                }
                controller.settingsWindow.dismiss()
            }

            1 -> {
                val adapter = target as LanguageAdapter
                val selectedPosition = adapter.selectedIndex
                adapter.selectedIndex = position
                // Both rows are refreshed so the old one loses its highlight; if they are the same
                // row it is notified twice.
                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(selectedPosition)
            }

            else -> {
                val indicator = target as DotsIndicator
                if (!indicator.dotsClickable) return
                val pager = indicator.pager
                // A null pager counts as zero pages, so clicks are ignored until one is attached;
                // positions past the last page are ignored too.
                val itemCount = if (pager != null) (pager as w7.PagerWrapper).getCount() else 0
                if (position >= itemCount) return
                // A null pager gives itemCount 0, so for a non-negative position this !! cannot
                // fail.
                val currentPager = indicator.pager!!

                // The pager wraps either a ViewPager2 (type 0) or a ViewPager
                val wrapper = currentPager as w7.PagerWrapper
                val pagerType = wrapper.kind
                val pagerView = wrapper.pager

                when (pagerType) {
                    0 -> (pagerView as ViewPager2).setCurrentItem(position, true)
                    else -> (pagerView as ViewPager).setCurrentItem(position, true)
                }
            }
        }
    }
}

package ui

import androidx.activity.OnBackPressedCallback
import app.databinding.IntroBinding
import ar.telmelio.paint.sketch.activity.IntroActivity

/** Back on the intro goes to the previous page, and leaves from the first one. */
class IntroBackCallback(private val binding: IntroBinding, private val activity: IntroActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (binding.pager.currentItem > 0) {
            binding.pager.currentItem = binding.pager.currentItem - 1
        } else {
            activity.finish()
        }
    }
}

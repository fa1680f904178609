package app.camera

import ads.AdManager
import app.databinding.SelectorBinding
import ar.telmelio.paint.sketch.activity.SelectorTemplatesActivity

/**
 * Action 0 reposts itself as action 1 on the UI thread, where the collapsible banner is loaded.
 */
class SelectorDelayedTask(
    val activity: SelectorTemplatesActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        val binding = activity
        when (action) {
            0 -> {
                binding.runOnUiThread(SelectorDelayedTask(binding, 1))
            }
            else -> {
                // binding.binding must be a SelectorBinding here, or the cast throws
                // ClassCastException.
                AdManager.loadCollapsibleBannerAd(
                    binding,
                    AdManager.bannerAdIdAlt,
                    (binding.binding as SelectorBinding).flBanner,
                    (binding.binding as SelectorBinding).line,
                )
            }
        }
    }
}

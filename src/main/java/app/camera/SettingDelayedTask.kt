package app.camera

import ads.AdManager
import app.databinding.SettingBinding
import ar.telmelio.paint.sketch.activity.SettingActivity

/**
 * Action 0 reposts itself as action 1 on the UI thread, where the collapsible banner is loaded.
 */
class SettingDelayedTask(
    val activity: SettingActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        val binding = activity
        when (action) {
            0 -> {
                binding.runOnUiThread(SettingDelayedTask(binding, 1))
            }
            else -> {
                // binding.binding must be a SettingBinding, or the cast throws.
                AdManager.loadCollapsibleBannerAd(
                    binding,
                    AdManager.bannerAdIdAlt,
                    (binding.binding as SettingBinding).flBanner,
                    (binding.binding as SettingBinding).line,
                )
            }
        }
    }
}

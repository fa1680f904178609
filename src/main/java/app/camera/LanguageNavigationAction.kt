package app.camera

import android.content.Intent
import ar.telmelio.paint.sketch.activity.IntroActivity
import ar.telmelio.paint.sketch.activity.LanguageActivity
import ar.telmelio.paint.sketch.activity.SettingActivity
import app.model.state.TemplateCatalog

/**
 * Kind 0 hides the native ad container. Any other kind saves the selected language position if it
 * changed, then opens IntroActivity in a new cleared task when fromLanguageIntent is set, or else
 * opens SettingActivity, setting RESULT_OK first when the language changed.
 */
class LanguageNavigationAction(
    private val activity: LanguageActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Visibility 8 is View.GONE.
            0 -> {
                activity.binding.nativeAds.visibility = 8
            }
            else -> {
                if (activity.fromLanguageIntent) {
                    // The preference is written only when the selection changed. apply() saves in
                    // the background, so finish() can follow right away.
                    if (activity.adapter.selectedIndex != TemplateCatalog.getSavedLanguagePosition(activity)) {
                        val j = activity.adapter.selectedIndex
                        activity.getSharedPreferences("my_prefs", 0).edit().putInt("LANGUAGE_POS", j).apply()
                    }
                    // The flags are NEW_TASK and CLEAR_TASK, so Intro starts a fresh task and the
                    // earlier screens are dropped.
                    activity.startActivity(Intent(activity, IntroActivity::class.java).setFlags(268468224))
                    activity.finish()
                } else {
                    if (activity.adapter.selectedIndex != TemplateCatalog.getSavedLanguagePosition(activity)) {
                        val j = activity.adapter.selectedIndex
                        activity.getSharedPreferences("my_prefs", 0).edit().putInt("LANGUAGE_POS", j).apply()
                        // -1 is RESULT_OK. It is set only when the language changed, and otherwise
                        // the result is left untouched.
                        activity.setResult(-1)
                    }
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}

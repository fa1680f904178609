package app.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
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
            0 -> {
                activity.binding.nativeAds.visibility = View.GONE
            }
            else -> {
                if (activity.fromLanguageIntent) {
                    // The preference is written only when the selection changed. apply() saves in
                    // the background, so finish() can follow right away.
                    if (activity.adapter.selectedIndex != TemplateCatalog.getSavedLanguagePosition(activity)) {
                        val position = activity.adapter.selectedIndex
                        activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putInt("LANGUAGE_POS", position).apply()
                    }
                    // The flags are NEW_TASK and CLEAR_TASK, so Intro starts a fresh task and the
                    // earlier screens are dropped.
                    activity.startActivity(Intent(activity, IntroActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    activity.finish()
                } else {
                    if (activity.adapter.selectedIndex != TemplateCatalog.getSavedLanguagePosition(activity)) {
                        val position = activity.adapter.selectedIndex
                        activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putInt("LANGUAGE_POS", position).apply()
                        // Set only when the language changed; otherwise the result is left untouched.
                        activity.setResult(Activity.RESULT_OK)
                    }
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}

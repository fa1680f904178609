package androidx.fragment.app

import ads.AdManager
import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import app.camera.CameraFinishAction
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.LanguageActivity
import ar.telmelio.paint.sketch.activity.SettingActivity

/**
 * The screens' back handling, by kind: 1 camera (an interstitial, then the result goes back),
 * 2 language (settings, which closed itself on the way in, opens again), 3 and 7 close the screen.
 */
class ScreenBackPressedCallback(private val activity: Activity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            1 -> AdManager.showInterstitialAd(activity, AdManager.splashAdHolder, CameraFinishAction(activity as CameraActivity, 0))
            2 -> {
                if (!(activity as LanguageActivity).fromLanguageIntent) {
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                }
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}

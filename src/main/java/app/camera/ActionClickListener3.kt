package app.camera

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.IntroActivity
import ar.telmelio.paint.sketch.activity.SplashActivity
import app.actions.ActivityAction
import ads.AdManager
import androidx.camera.core.Camera
import app.databinding.IntroBinding
import app.model2.Media
import app.model2.Template
import app.model2.SectionType
import app.ui.adapter.ImagePreviewAdapter
import app.ui.adapter.SectionListAdapter
import app.utils.Utils
import java.util.Locale

/**
 * Each type expects object and object2 of the types cast in its branch. A mismatch throws
 * ClassCastException.
 */
class ActionClickListener3(private val type: Int, private val `object`: Any, private val `object2`: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                `object` as Camera
                `object2` as CameraActivity
                `object`.cameraControl.enableTorch(!`object2`.isTorchOn)
            }

            1 -> {
                `object` as () -> Unit
                `object2` as CameraActivity

                `object`()
                `object2`.dialog?.dismiss()
            }

            2 -> {
                `object` as IntroBinding
                `object2` as IntroActivity

                `object`.apply {
                    // Pages below index 2 advance. On page 2 the interstitial is shown instead.
                    if (pager.currentItem != 2) {
                        pager.currentItem = pager.currentItem + 1
                    } else {
                        AdManager.showInterstitialAd(`object2`, AdManager.splashAdHolder, ActivityAction(`object2`, 2))
                    }
                }
            }

            3 -> {
                `object` as SplashActivity
                `object2` as Dialog

                // The flag defaults to true and is written false once, so later taps skip the
                // write.
                if (`object`.getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    ).getBoolean("KEY_OPEN_POLICY", true)
                ) {
                    `object`.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("KEY_OPEN_POLICY", false)
                        .apply()
                }
                // Without a network the consent request is skipped, and SplashNavigateTask runs after 2000
                // ms.
                if (Utils.isNetworkConnected(`object`)) {
                    `object`.requestConsentInfo()
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(SplashNavigateTask(`object`, 1), 2000)
                }
                `object2`.dismiss()
            }

            4 -> {
                `object` as Media
                `object2` as Context

                // A data path containing "/video/" in any letter case is shared as mp4. Anything
                // else is shared as jpg.
                val isVideo = `object`.data.lowercase(Locale.ROOT).contains("/video/")
                val fileUri = Uri.parse(`object`.uri)
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = when (isVideo) {
                    false -> "image/jpg"
                    true -> "video/mp4"
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                // Lets the receiving app read the shared content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                `object2`.startActivity(Intent.createChooser(shareIntent, "Select"))

            }

            5 -> {
                `object` as ImagePreviewAdapter
                `object2` as Template
                (`object`.callback as (Template) -> Unit)(`object2`)
            }

            6 -> {
                `object` as SectionListAdapter
                `object2` as SectionType
                `object`.onItemClick.onTypeSelected(`object2`)
            }
        }

    }
}

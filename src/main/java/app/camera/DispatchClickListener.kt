/*
 * Packs seven unrelated click actions into one listener, chosen by type, with first and second as
 * the objects each action needs. Each branch casts its two arguments to the types it expects, then
 * runs its action: torch toggle, run-then-dismiss, intro paging, consent or splash continuation,
 * sharing media, or passing an item to an adapter callback. A type outside 0 to 6 does nothing.
 */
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
import app.actions.OpenMainAction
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
 * Each type expects first and second of the types cast in its branch. A mismatch throws
 * ClassCastException.
 */
class DispatchClickListener(private val type: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                first as Camera
                second as CameraActivity
                // The torch is asked for the opposite of isTorchOn. This branch does not change
                // isTorchOn itself.
                first.cameraControl.enableTorch(!second.isTorchOn)
            }

            1 -> {
                first as () -> Unit
                second as CameraActivity

                // The action runs before the activity's dialog is dismissed, so it sees the dialog
                // still open.
                first()
                second.dialog?.dismiss()
            }

            2 -> {
                first as IntroBinding
                second as IntroActivity

                first.apply {
                    // The intro pages end at index 2. Earlier pages advance by one, and the last
                    // page shows an interstitial with OpenMainAction(second, 2) as its action.
                    if (pager.currentItem != 2) {
                        pager.currentItem = pager.currentItem + 1
                    } else {
                        AdManager.showInterstitialAd(second, AdManager.splashAdHolder, OpenMainAction(second, 2))
                    }
                }
            }

            3 -> {
                first as SplashActivity
                second as Dialog

                // KEY_OPEN_POLICY reads as true until it is first written. This sets it to false
                // once, so later reads see false.
                if (first.getSharedPreferences(
                        "my_prefs",
                        Context.MODE_PRIVATE
                    ).getBoolean("KEY_OPEN_POLICY", true)
                ) {
                    first.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("KEY_OPEN_POLICY", false)
                        .apply()
                }
                // Without a network the consent request is skipped, and SplashNavigateTask runs after 2000
                // ms.
                if (Utils.isNetworkConnected(first)) {
                    first.requestConsentInfo()
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(SplashNavigateTask(first, 1), 2000)
                }
                // The dialog is dismissed right away in both cases. The delayed SplashNavigateTask
                // still runs after the dialog is gone.
                second.dismiss()
            }

            4 -> {
                first as Media
                second as Context

                // Type is detected by path, case-insensitively, e.g.
                // ".../DCIM/AR_Drawing/Video/VID_1.mp4" contains "/video/" and is shared as
                // video/mp4. Any other path is shared as image/jpg.
                val isVideo = first.data.lowercase(Locale.ROOT).contains("/video/")
                val fileUri = Uri.parse(first.uri)
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = when (isVideo) {
                    false -> "image/jpg"
                    true -> "video/mp4"
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                // This flag grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                second.startActivity(Intent.createChooser(shareIntent, "Select"))

            }

            // The adapter's callback is cast to a Template function without a check. If its
            // parameter type differs, the call fails only when the function runs.
            5 -> {
                first as ImagePreviewAdapter
                second as Template
                (first.callback as (Template) -> Unit)(second)
            }

            6 -> {
                first as SectionListAdapter
                second as SectionType
                first.onItemClick.onTypeSelected(second)
            }
        }

    }
}

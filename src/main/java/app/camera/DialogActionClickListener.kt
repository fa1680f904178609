/*
 * Handles three dialog or picker click actions, chosen by tag, each with its own runtime types for
 * target, payload and extra. Tag 0 checks ad preconditions and starts an asynchronous rewarded ad
 * load. Tag 1 deletes a media item through the content resolver. Any other tag renders the
 * picker's text into a PNG in the cache directory and opens RemoveBackgroundActivity with its
 * FileProvider URI. Tags 0 and 1 dismiss the Dialog passed as extra whether they succeed or fail.
 */
package app.camera

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import ads.AdManager
import ads.ErrorCallbackHandler
import app.ads2.AdHelper
import app.ads2.AppOpenAdManager
import app.databinding.FontPickerBinding
import app.model2.Media
import app.ui.listener.FontPickerFragment
import ar.telmelio.paint.sketch.R
import ar.telmelio.paint.sketch.activity.CameraActivity
import ar.telmelio.paint.sketch.activity.RemoveBackgroundActivity
import ar.telmelio.paint.sketch.activity.TemplatesActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.RewardedLoadCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The parameters are untyped, and onClick casts them according to tag. A mismatched combination
 * throws ClassCastException on click. extra can be typed as OnCreateContextMenuListener because
 * both Dialog and Fragment implement that interface.
 */
class DialogActionClickListener(
    private val target: Any, private val payload: Any, private val extra: View.OnCreateContextMenuListener, private val tag: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (tag) {
            0 -> {
                target as CameraActivity
                payload as () -> Unit
                extra as Dialog
                val activity = target
                // This defaults to AdManager.rewardId. The needsInit check further down may
                // replace it.
                var adUnitId = AdManager.rewardId
                val callbackHandler = ErrorCallbackHandler(payload)
                // Each guard below follows the same pattern: report through the handler, log,
                // dismiss the dialog, and return before any loading UI appears.
                if (!AdHelper.isTestMode) {
                    callbackHandler.onError("Ads is DISABLE now!")
                    Log.e("Load and show REWARD AD", "Ads is DISABLE now!")
                    extra.dismiss()
                    return
                }
                if (!AdHelper.isNetworkConnected(activity)) {
                    callbackHandler.onError("No Internet!")
                    Log.e("Load and show REWARD AD", "No Internet!")
                    extra.dismiss()
                    return
                }
                // This flag is set before a load starts, so a second click while a load is in
                // progress ends here.
                if (AdHelper.isFullScreenShowing) {
                    callbackHandler.onError("Other ad is showing!")
                    Log.e("Load and show REWARD AD", "Other ad is showing!")
                    extra.dismiss()
                    return
                }
                // The request is built once and shared. That is why the non-null assertion before
                // RewardedAd.load holds.
                if (AdHelper.adRequest == null) {
                    AdHelper.adRequest = AdRequest.Builder()
                        .setHttpTimeoutMillis(AdHelper.timeoutMillis)
                        .build()
                }
                // The else branch covers values other than true and false. Only true switches to
                // the reward_ad_init string resource.
                when (AdHelper.needsInit) {
                    true -> {
                        adUnitId = activity.getString(R.string.reward_ad_init)
                    }
                    false -> {}
                    else -> {}
                }
                if (adUnitId.isBlank()) {
                    Log.e("Load and show REWARD AD", "Ad Id is blank!")
                    callbackHandler.onError("Ad Id is blank!")
                    extra.dismiss()
                    return
                }
                AdHelper.showLoadingDialog(activity)
                // The flag and the disabled app-resume setting are changed before loading, so the
                // guard above rejects other full-screen requests while this one is pending.
                AdHelper.isFullScreenShowing = true
                val adSessionState = AppOpenAdManager.getInstance()
                if (adSessionState.initialized) {
                    adSessionState.appResumeEnabled = false
                }
                val adRequest = AdHelper.adRequest!!
                // Loading is asynchronous. The outcome goes to RewardedLoadCallback together with
                // the activity and the error handler, after the dialog has already been dismissed.
                RewardedAd.load(
                    activity,
                    adUnitId,
                    adRequest,
                    RewardedLoadCallback(
                        activity, callbackHandler
                    )
                )
                extra.dismiss()
                return
            }
            1 -> {
                val context = target as Context
                val image = payload as Media
                val dialog = extra as Dialog
                try {
                    // payload.uri is parsed as a content URI. Any exception, such as a denied
                    // permission, only shows a toast, and the dialog is dismissed either way.
                    context.contentResolver.delete(Uri.parse(image.uri), null, null)
                } catch (exception: Exception) {
                    Toast.makeText(context, "Can\'t delete this file. Permission denied", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
                return
            }
            else -> {
                target as FontPickerBinding
                payload as Context
                extra as FontPickerFragment
                val binding = target
                val context = payload
                with(binding) {
                    // Blank text, meaning empty or only whitespace, skips rendering and shows a
                    // toast instead.
                    if (!editText.text!!.isBlank() && editText.text!!.length != 0) {
                        // Gọi lệnh vẽ và lưu
                        val text = editText.text.toString()
                        val textSize = editText.textSize
                        val textColor = editText.currentTextColor
                        val typeface = editText.typeface

                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        paint.textSize = textSize
                        paint.color = textColor
                        paint.textAlign = Paint.Align.LEFT
                        paint.typeface = typeface

                        // ascent is negative, so negating it gives the distance from the top to
                        // the baseline. Drawing at that y value puts the tallest glyph tops at row
                        // 0.
                        val baseline = -paint.ascent()
                        // Both dimensions round to the nearest pixel. For example, a width of
                        // 120.3 becomes 120, and an ascent of -30 with a descent of 8 gives a
                        // baseline of 30 and a height of (30 + 8 + 0.5) truncated to 38.
                        val bitmap = Bitmap.createBitmap(
                            (paint.measureText(text) + 0.5f).toInt(),
                            (baseline + paint.descent() + 0.5f).toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)

                        canvas.drawText(text, 0f, baseline, paint)

                        // Sava bitmap
                        var fileOutputStream: FileOutputStream? = null

                        // The name is fixed, so each render replaces the previous cache.png.
                        val file = File(context.cacheDir, "cache.png")

                        if (file.exists()) file.delete()
                        try {

                            fileOutputStream = FileOutputStream(file)

                            bitmap.compress(
                                Bitmap.CompressFormat.PNG, 100, fileOutputStream
                            )

                            fileOutputStream.flush()
                            file.absolutePath
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            fileOutputStream?.close()
                            // The authority is packageName + ".provider" and must match the
                            // provider the app declares. The launch also casts context to
                            // TemplatesActivity, so payload must be one.
                            val fileUri = FileProvider.getUriForFile(context,context.packageName + ".provider",
                                file)
                            Log.e("TAG", "conCreateViewBinding: ${fileUri}" )
                            (context as TemplatesActivity).initialLauncher.launch(Intent(context, RemoveBackgroundActivity::class.java)
                                .putExtra("URI", fileUri.toString())
                                .putExtra("WRITE_TEXT", true))
                        }
                    } else {
                        Toast.makeText(context, "Text is empty", Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }
        }
    }
}

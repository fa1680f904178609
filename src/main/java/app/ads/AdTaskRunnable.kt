/*
 * Runnable that picks one of three jobs by taskType and casts its five positional arguments to the
 * types that job needs. Type 2 hands them to a static layout method. Type 3 fetches a JSON
 * document, stores one value in a shared reference and then signals a condition so a waiting
 * thread can continue. Any other type sets a full-screen callback on an interstitial ad and shows
 * it.
 */
package app.ads

import app.holder.AdHolder
import app.ads2.FullScreenAdCallback
import app.ads2.AdFullScreenCallback
import app.ads2.AdHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlin.concurrent.withLock
import org.json.JSONObject

/**
 * Runs one of several deferred tasks, chosen by [taskType], with its arguments passed positionally.
 */
class AdTaskRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val quinary: Any?,
    val taskType: Int
) : Runnable {
    
    override fun run() {
        // The casts are unchecked, so arguments of the wrong type throw ClassCastException.
        when (taskType) {
            2 -> {
                com.applovin.impl.w4_2.e(
                    primary as com.applovin.impl.w4_2,
                    secondary as android.widget.FrameLayout,
                    tertiary as android.view.View,
                    quaternary as android.view.ViewTreeObserver,
                    quinary as android.view.ViewTreeObserver.OnGlobalLayoutListener
                )
            }
            3 -> {
                val url = primary as java.net.URL
                // The waiting thread reads the result through this shared reference after it is
                // signalled.
                val result = secondary as kotlin.jvm.internal.Ref.ObjectRef<String?>
                val kid = tertiary as String
                val lock = quaternary as java.util.concurrent.locks.ReentrantLock
                val condition = quinary as java.util.concurrent.locks.Condition

                val conn = url.openConnection() as java.net.HttpURLConnection
                try {
                    val reader = conn.inputStream.bufferedReader(Charsets.UTF_8)
                    val content = reader.readText()
                    conn.inputStream.close()
                    // Parses the whole body as one JSON object and stores the value under kid. A
                    // body that is not a JSON object throws and lands in the catch block.
                    result.element = JSONObject(content).optString(kid)
                } catch (e: Exception) {
                    // Errors are only logged, and a fixed message is used when the exception has
                    // none.
                    android.util.Log.d("app.analytics.AppEventsUtils", e.message ?: "Error getting public key")
                } finally {
                    conn.disconnect()
                    // Runs in finally so the waiter is woken even when the fetch or parse fails;
                    // in that case result.element is left unchanged. Condition.signal requires holding
                    // the lock.
                    lock.withLock {
                        condition.signal()
                    }
                }
            }
            else -> {
                 val holder = primary as AdHolder
                 val activity = secondary as android.app.Activity
                 val adCallback = tertiary as FullScreenAdCallback
                 val logTag = quaternary as String
                 val handler = quinary as android.os.Handler

                 // Show ad
                 val interstitial = holder.ad as InterstitialAd?
                 interstitial?.fullScreenContentCallback =
                     AdFullScreenCallback(holder, activity, adCallback, logTag, handler)

                 // The callback is set before the ad is shown, so it is in place for the ad's
                 // events. When holder.ad is null, no callback is set and null is passed to the
                 // helper.
                 AdHelper.showInterstitialAd(activity, holder.ad as InterstitialAd?, adCallback)
            }
        }
    }
}

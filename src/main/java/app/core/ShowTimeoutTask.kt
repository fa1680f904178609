package app.core

import ads.InterstitialAdListener
import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdHelper
import app.holder.AdHolder

/**
 * Posted 10 s after an interstitial show starts; it ends a show that never got on screen and did
 * not fail either. It does nothing once the show has ended (isFullScreenShowing false).
 */
class ShowTimeoutTask(
    private val holder: AdHolder,
    private val activity: Activity,
    private val callback: InterstitialAdListener,
    private val tag: String,
    private val kind: Int
) : Runnable {

    override fun run() {
        if (!AdHelper.isFullScreenShowing) return
        AdHelper.isFullScreenShowing = false
        AdHelper.dismissLoadingDialog()
        holder.liveData.removeObservers(activity as LifecycleOwner)
        Log.e(tag, "Time out")
        callback.onAdFailed("Time out")
    }
}

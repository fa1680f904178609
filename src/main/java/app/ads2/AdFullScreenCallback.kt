/*
 * Keeps shared ad state in step with full-screen ad events from the Google Mobile Ads SDK. On
 * dismiss or failed show, it clears AdHelper.isFullScreenShowing, turns app-resume handling on
 * again once AppOpenAdManager is initialized, drops the held ad and its LiveData observers, closes
 * the loading dialog and tells the listener. On show, it sets the full-screen flag and cancels
 * pending handler work.
 */
package app.ads2

import android.app.Activity
import android.os.Handler
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.holder.AdHolder

class AdFullScreenCallback(val adHolder: AdHolder, private val activity: Activity, private val listener: FullScreenAdCallback, private val logTag: String, private val handler:Handler) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        AdHelper.isFullScreenShowing = false
        if (AppOpenAdManager.getInstance().initialized) {
            AppOpenAdManager.getInstance().appResumeEnabled = true
        }

        // The activity must implement LifecycleOwner or this cast throws; removing its observers
        // keeps the holder's LiveData from reaching this screen afterwards.
        adHolder.liveData.removeObservers(activity as LifecycleOwner)
        adHolder.ad = null
        listener.onAdClosed()
        Log.d(logTag, "onAdClosed")
        AdHelper.dismissLoadingDialog()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AdHelper.isFullScreenShowing = false
        if (AppOpenAdManager.getInstance().initialized) {
            AppOpenAdManager.getInstance().appResumeEnabled = true
        }

        // Every pending callback and message on the shared handler is dropped, so nothing still
        // queued on it runs after the show has failed.
        handler.removeCallbacksAndMessages(null)
        adHolder.ad = null
        adHolder.liveData.removeObservers(activity as LifecycleOwner)
        AdHelper.dismissLoadingDialog()
        listener.onAdFailed("${adError.message} \ncause:\n${adError.cause}")
        Log.e(logTag, "${adError.message} \ncause:\n${adError.cause}")
    }

    override fun onAdShowedFullScreenContent() {
        handler.removeCallbacksAndMessages(null)
        AdHelper.isFullScreenShowing = true
        listener.onAdShowed()
        Log.d(logTag, "onAdShowed")
    }
}

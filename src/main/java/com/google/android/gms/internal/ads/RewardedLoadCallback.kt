package com.google.android.gms.internal.ads

import ads.ErrorCallbackHandler
import android.app.Activity
import app.ads2.AdHelper
import app.ads2.AppOpenAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The app's rewarded-ad load callback (DialogActionClickListener tag 0): a loaded ad is shown and the
 * reward runs the action; a load or show failure ends the full-screen state and runs it too.
 */
class RewardedLoadCallback(
    private val activity: Activity,
    private val handler: ErrorCallbackHandler
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        AdHelper.dismissLoadingDialog()
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                end()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                end()
                handler.onError(error.message)
            }
        })
        ad.show(activity) { handler.callback() }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdHelper.dismissLoadingDialog()
        end()
        handler.onError(error.message)
    }

    private fun end() {
        AdHelper.isFullScreenShowing = false
        if (AppOpenAdManager.getInstance().initialized) AppOpenAdManager.getInstance().appResumeEnabled = true
    }
}

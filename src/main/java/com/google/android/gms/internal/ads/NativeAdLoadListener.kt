/*
 * Handles a failed native ad load by emptying the shared AdHolder, stopping the shimmer
 * placeholder if one is set and passing the message to the visibility listener; a click is only
 * logged.
 */
package com.google.android.gms.internal.ads

import ads.AdVisibilityListener
import android.util.Log
import android.widget.FrameLayout
import app.ads2.AdHelper
import app.holder.AdHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** The app's native-ad load listener (AdManager.loadNativeAd): a failure clears the holder and hides the container. */
class NativeAdLoadListener(
    private val container: FrameLayout,
    private val holder: AdHolder,
    private val listener: AdVisibilityListener
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.ad = null
        holder.isLoading = false
        // This is LiveData.setValue, so the callback must arrive on the main thread.
        holder.liveData.value = null
        AdHelper.shimmerLayout?.stopShimmer()
        listener.onAdFailed(error.message)
        Log.e("Load and show NATIVE AD", "onAdFailedToLoad: ${error.message}")
    }

    override fun onAdClicked() {
        Log.d("Load and show NATIVE AD", "onAdClicked")
    }
}

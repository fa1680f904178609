/*
 * Stores the outcome of an interstitial load in the shared AdHolder, so that one holder tells
 * callers whether an ad is ready, loading or absent.
 */
package com.google.android.gms.internal.ads

import ads.AdManager
import ads.SwitchableHandler
import android.util.Log
import app.holder.AdHolder
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The app's interstitial load callback (AdManager.loadInterstitialAd): fills or clears the holder. */
class InterstitialLoadCallback(
    private val holder: AdHolder,
    private val errors: SwitchableHandler
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        holder.ad = ad
        // Loading is cleared on both paths, so a new load may start after success or failure.
        holder.isLoading = false
        holder.liveData.value = ad
        AdManager.interstitialReady = true
        Log.d("Load INTERSTITIAL AD", "onAdLoaded")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.ad = null
        holder.isLoading = false
        holder.liveData.value = null
        // The error message goes to the handler only after the holder has been emptied.
        errors.onError(error.message)
        Log.e("Load INTERSTITIAL AD", "onAdFailedToLoad: ${error.message}")
    }
}

/*
 * Adds onAdClosed to AdCallback's three methods, for full-screen ads.
 */
package app.ads2

import com.google.android.gms.ads.AdValue

interface FullScreenAdCallback {
    fun onAdRevenue(adValue: AdValue, adUnit: String, extra: String)
    fun onAdFailed(error: String)
    fun onAdClosed()
    fun onAdShowed()
}

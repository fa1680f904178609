/*
 * Handles interstitial ad events by tracking revenue with Adjust and reloading the next ad
 * whenever one finishes. Both failure and close ask AdManager to load another interstitial before
 * running onDismiss, so the caller continues only after the reload has been requested.
 */
package ads

import android.app.Activity
import app.ads2.FullScreenAdCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue
import app.holder.AdHolder

class InterstitialAdListener(
    val activity: Activity,
    val adPreferences: AdHolder,
    val onDismiss: () -> Unit
) : FullScreenAdCallback {

    override fun onAdRevenue(adValue: AdValue, adUnit: String, extra: String) {
        // Micros are divided by one million, so 2,000,000 micros is tracked as 2.0 in the ad's
        // currency code.
        val adJustAdRevenue = AdjustAdRevenue("admob_sdk")
        adJustAdRevenue.setRevenue(
            (adValue.valueMicros.toDouble() / 1000000),
            adValue.currencyCode
        )
        adJustAdRevenue.setAdRevenueUnit(adUnit)
        Adjust.trackAdRevenue(adJustAdRevenue)
    }

    override fun onAdFailed(error: String) {
        // A failure leaves AdManager.lastInterstitialShownTime unchanged, unlike a close.
        AdManager.loadInterstitialAd(activity, adPreferences)
        onDismiss.invoke()
    }


    override fun onAdClosed() {
        // The shown time is recorded before the reload and dismissal, so it is already set when
        // onDismiss runs.
        AdManager.lastInterstitialShownTime = System.currentTimeMillis()
        AdManager.loadInterstitialAd(activity, adPreferences)
        onDismiss.invoke()
    }

    override fun onAdShowed() {

    }
}

/*
 * Reports each paid event's ad revenue to Adjust and runs the supplied callback only when the ad
 * fails.
 */
package ads

import android.util.Log
import app.ads2.FullScreenAdCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue

class NativeShowCallback(
    val callback: () -> Unit
) : FullScreenAdCallback {


    override fun onAdRevenue(adValue: AdValue, adUnit: String, extra: String) {
        val adJustAdRevenue = AdjustAdRevenue("admob_sdk")
        // valueMicros is in millionths of the currency unit, so 1500000 micros become 1.5.
        adJustAdRevenue.setRevenue(
            (adValue.valueMicros.toDouble() / 1000000),
            adValue.currencyCode
        )
        // The ad unit string is passed through unchanged.
        adJustAdRevenue.setAdRevenueUnit(adUnit)
        Adjust.trackAdRevenue(adJustAdRevenue)
    }

    /**
     * Only failure invokes the callback. Closing or showing the ad never does.
     */
    override fun onAdFailed(error: String) {
        callback.invoke()
    }


    override fun onAdClosed() {

    }

    override fun onAdShowed() {
        Log.e("TAG", "onAdShowed" )
    }
}

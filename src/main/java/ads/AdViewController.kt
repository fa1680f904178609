/*
 * Reports ad revenue to Adjust and shows or hides the ad container in response to ad callbacks. A
 * failure hides only the container, while a shown ad makes both the container and contentView
 * visible.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads2.AdCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue

class AdViewController(
    container: FrameLayout,
    val contentView: View,
) : AdCallback {

    val container: ViewGroup = container

    override fun onAdRevenue(adValue: AdValue, adUnit: String, extra: String) {
        val adJustAdRevenue = AdjustAdRevenue("admob_sdk")
        // The amount is micros divided by one million, so 1,500,000 micros is tracked as 1.5 in
        // the ad's currency.
        adJustAdRevenue.setRevenue(
            (adValue.valueMicros.toDouble() / 1000000),
            adValue.currencyCode
        )
        adJustAdRevenue.setAdRevenueUnit(adUnit)
        Adjust.trackAdRevenue(adJustAdRevenue)
    }

    override fun onAdFailed(error: String) {
        // INVISIBLE keeps the container's layout space, and contentView is left as it was.
        container.visibility = View.INVISIBLE
    }

    override fun onAdShowed() {
        container.visibility = View.VISIBLE
        contentView.visibility = View.VISIBLE
    }
}

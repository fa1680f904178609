/*
 * Tracks ad revenue with Adjust and hides a view when an ad fails, with mode choosing how the view
 * is hidden. Revenue is sent in the same form for every mode, micros divided by one million with
 * the ad's currency and unit. On failure, mode 0 leaves the view INVISIBLE and still holding its
 * space, while any other value makes it GONE.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads2.AdCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue

class AdVisibilityListener(
    view: FrameLayout,
    val mode: Int
) : AdCallback {

    val view: ViewGroup = view

    override fun onAdRevenue(adValue: AdValue, adUnit: String, extra: String) {
        // Each branch builds an AdjustAdRevenue with source "admob_sdk" and the ad unit before
        // tracking it; for example, 250,000 micros becomes 0.25.
        when (mode) {
            0 -> {
                val adJustAdRevenue = AdjustAdRevenue("admob_sdk")
                adJustAdRevenue.setRevenue(
                    (adValue.valueMicros.toDouble() / 1000000),
                    adValue.currencyCode
                )
                adJustAdRevenue.setAdRevenueUnit(adUnit)
                Adjust.trackAdRevenue(adJustAdRevenue)
            }

            else -> {
                val adJustAdRevenue = AdjustAdRevenue("admob_sdk")
                adJustAdRevenue.setRevenue(
                    (adValue.valueMicros.toDouble() / 1000000),
                    adValue.currencyCode
                )
                adJustAdRevenue.setAdRevenueUnit(adUnit)
                com.adjust.sdk.Adjust.trackAdRevenue(adJustAdRevenue)
            }
        }
    }

    override fun onAdFailed(error: String) {
        // Mode 0 keeps the empty slot in the layout; any other mode, such as 1 or -1, lets the
        // surrounding layout close the gap.
        when (mode) {
            0 -> view.visibility = View.INVISIBLE
            else -> view.visibility = View.GONE
        }
    }

    override fun onAdShowed() {

    }
}

/*
 * On either outcome it stops the shared shimmer. On load it removes the placeholder from the
 * container, tells the controller the ad showed and attaches a PaidEventLogger with 0. On failure
 * it passes the error message to the controller.
 */
package app.ads2

import ads.AdViewController
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Result of a plain banner load: the AdView replaces the shimmer placeholder, or the area hides. */
class BannerAdListener(
    private val adView: AdView,
    private val container: FrameLayout,
    private val placeholder: View,
    private val controller: AdViewController
) : AdListener() {

    override fun onAdLoaded() {
        AdHelper.shimmerLayout?.stopShimmer()
        container.removeView(placeholder)
        controller.onAdShowed()
        adView.setOnPaidEventListener(PaidEventLogger(controller, adView, 0))
    }

    /**
     * On failure the placeholder stays in the container; only the shimmer stops.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AdHelper.shimmerLayout?.stopShimmer()
        controller.onAdFailed(error.message)
    }
}

/*
 * Stops the shared shimmer on either outcome. On load it removes the placeholder, tells the
 * listener the ad showed and attaches a PaidEventLogger with 1 where BannerAdListener passes 0. On
 * failure it forwards the load error's message to the listener.
 */
package app.ads2

import ads.AdVisibilityListener
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Result of a collapsible banner load; as BannerAdListener, with the collapsible banner's callback. */
class CollapsibleBannerListener(
    private val adView: AdView,
    private val container: FrameLayout,
    private val placeholder: View,
    private val listener: AdVisibilityListener,
    adSize: AdSize,
    activity: Activity
) : AdListener() {

    override fun onAdLoaded() {
        AdHelper.shimmerLayout?.stopShimmer()
        container.removeView(placeholder)
        listener.onAdShowed()
        adView.setOnPaidEventListener(PaidEventLogger(listener, adView, 1))
    }

    /**
     * The placeholder is left in the container on failure.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AdHelper.shimmerLayout?.stopShimmer()
        listener.onAdFailed(error.message)
    }
}

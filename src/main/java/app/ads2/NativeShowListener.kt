/*
 * Works as a one-argument function. It stops the shared shimmer and removes the activity's
 * observers from holder.liveData. It then either inflates and fills a native ad view into the
 * container, or reports a failure.
 */
package app.ads2

import ads.NativeShowCallback
import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.holder.AdHolder
import ar.telmelio.paint.sketch.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/** Receives the result of a native load that showNativeAd waited on: the ad, or null on failure. */
class NativeShowListener(
    private val activity: Activity,
    private val container: FrameLayout,
    private val listener: NativeShowCallback,
    private val holder: AdHolder
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        AdHelper.shimmerLayout?.stopShimmer()
        // The activity must be a LifecycleOwner or this cast throws. Removing the observers stops
        // later deliveries from placing the ad again.
        holder.liveData.removeObservers(activity as LifecycleOwner)
        // Any value that is not a NativeAd, null included, is reported as a failure.
        if (value is NativeAd) {
            val adView = activity.layoutInflater.inflate(R.layout.layout_native_ad, null) as NativeAdView
            AdHelper.populateNativeAdView(value, adView, true)
            // Earlier children are cleared so the new ad view is the only one left.
            container.removeAllViews()
            container.addView(adView)
            listener.onAdShowed()
        } else {
            listener.onAdFailed("Native is not loaded!")
        }
    }
}

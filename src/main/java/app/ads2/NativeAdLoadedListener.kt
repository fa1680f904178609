/*
 * Shows a native ad as soon as it loads. The layout is inflated, filled through AdHelper and
 * swapped into the container. An AdCallback then hears of the display and of each paid event. The
 * shared shimmer placeholder from AdHelper is stopped only when it is set.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.holder.AdHolder

class NativeAdLoadedListener(
  private val callback: AdCallback,
  private val activity: Activity,
  private val layoutId: Int,
  private val container : FrameLayout,
  private val holder: AdHolder
) :
  NativeAd.OnNativeAdLoadedListener {

  private val useMediaView: Boolean = true

  override fun onNativeAdLoaded(nativeAd: NativeAd) {
    Log.d("Load and show NATIVE AD", "Ad Loaded")

    val adView = activity.layoutInflater.inflate(
      layoutId, null
    ) as NativeAdView
    AdHelper.populateNativeAdView(nativeAd, adView, useMediaView)
    val shimmerContainer: ShimmerFrameLayout? = AdHelper.shimmerLayout
    shimmerContainer?.stopShimmer()

    // Clearing first leaves the new ad as the container's only child, replacing a placeholder or
    // an earlier ad.
    container.removeAllViews()
    container.addView(adView)

    callback.onAdShowed()

    Log.d("Load and show NATIVE AD", "Ad Showed")

    // Reports the paid event together with the holder and the native ad
    nativeAd.setOnPaidEventListener { adValue ->
      callback.onAdRevenue(
        adValue,
        holder.adId(),
        nativeAd.responseInfo?.mediationAdapterClassName ?: "GoogleAdmob"
      )
    }
  }
}

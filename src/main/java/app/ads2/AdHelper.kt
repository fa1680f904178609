/*
 * Holds process-wide ad state and helpers built on the Google Mobile Ads SDK. initAds must run
 * before ads are requested: it starts the SDK, registers test device IDs and builds the shared
 * adRequest with the HTTP timeout. showInterstitialAd and AdFullScreenCallback share
 * isFullScreenShowing, the loading dialog and AppOpenAdManager's resume flag. The first sets them
 * when a show begins, and the second resets them when it ends. The other helpers bind native ad
 * assets to a layout, size adaptive banners and check connectivity.
 */
package app.ads2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import ar.telmelio.paint.sketch.R
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object AdHelper {
    var shimmerLayout: ShimmerFrameLayout? = null
    /**
     * Only one dialog is tracked: each showLoadingDialog call replaces this reference, and
     * dismissLoadingDialog acts on the latest one.
     */
    var loadingDialog: Dialog? = null
    var isFullScreenShowing = false
    var isTestMode = false
    /**
     * Value in milliseconds. initAds resets it to 10000 before building adRequest, so a value set
     * earlier is overwritten.
     */
    var timeoutMillis = 10000
    var adRequest: AdRequest? = null
    /**
     * Starts true, and initAds clears it; nothing here sets it back.
     */
    var needsInit = true
    @JvmField
    val testDeviceIds = ArrayList<String>()

    /* Populates the native ad view with assets. */
    fun populateNativeAdView(nativeAd: NativeAd, nativeAdView: NativeAdView,
        mediaContent: Boolean
    ) {
        // Each asset view is looked up by ID and registered only if the layout contains it.
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.ad_media)
        if (mediaView != null) {
            nativeAdView.mediaView = mediaView
        }

        val headlineView = nativeAdView.findViewById<TextView>(R.id.ad_headline)
        if (headlineView != null) {
            nativeAdView.headlineView = headlineView
        }

        val bodyView = nativeAdView.findViewById<TextView>(R.id.ad_body)
        if (bodyView != null) {
            nativeAdView.bodyView = bodyView
        }

        val callToActionView = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)
        if (callToActionView != null) {
            nativeAdView.callToActionView = callToActionView
        }

        val iconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        if (iconView != null) {
            nativeAdView.iconView = iconView
        }

        val ratingBar = nativeAdView.findViewById<RatingBar>(R.id.ad_stars)
        if (ratingBar != null) {
            nativeAdView.starRatingView = ratingBar
        }


// When requested, video content gets its own MediaView inside the main one.
        if (nativeAd.mediaContent != null && mediaContent) {
            val mainMediaView = nativeAdView.mediaView
            if (mainMediaView != null) {
                // CENTER_INSIDE scales images to fit the media view without cropping them.
                mainMediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)

                // This local shadows the Boolean parameter of the same name.
                val mediaContent = nativeAd.mediaContent
                if (mediaContent != null) {
                    if (mediaContent.hasVideoContent()) {
                        // Create a new MediaView and pass the `MediaContent` from the native ad.
                        val videoMediaView = MediaView(mainMediaView.context)
                        videoMediaView.mediaContent = mediaContent
                        // Add the new MediaView to the layout
                        mainMediaView.addView(videoMediaView)
                    }
                }
            }

        }
        // When a headline exists, headlineView must have been registered, or the cast to TextView
        // throws.
        val headline =
            nativeAd.headline
        if (headline != null) {
            (nativeAdView.headlineView as TextView).text = nativeAd.headline
        }

        // The layout needs ad_body because of the non-null assertion; a missing body is made
        // INVISIBLE, so its space stays reserved.
        if (nativeAd.body == null) {
            nativeAdView.bodyView!!.visibility = View.INVISIBLE
        } else {
            nativeAdView.bodyView!!.visibility = View.VISIBLE
            (nativeAdView.bodyView as TextView).text = nativeAd.body
        }

        // ad_call_to_action is required in the same way as the body view and is hidden with
        // INVISIBLE when the ad has no call to action.
        if (nativeAd.callToAction == null) {
            nativeAdView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            nativeAdView.callToActionView!!.visibility = View.VISIBLE
            (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
        }

        // The icon is optional in the layout; a missing icon uses GONE, which, unlike the body,
        // frees its space.
        if (nativeAdView.iconView != null) {
            if (nativeAd.icon == null) {
                nativeAdView.iconView!!.visibility = View.GONE
            } else {
                (nativeAdView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable
                )
                nativeAdView.iconView!!.visibility = View.VISIBLE
            }
        }

        // The Double rating is converted to Float for the RatingBar; a rated ad needs ad_stars in
        // the layout.
        if (nativeAd.starRating != null) {
            (nativeAdView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
        }

// Register the native ad with its view.
        nativeAdView.setNativeAd(nativeAd)

// Get the video controller for the ad.
        val videoController = nativeAd.mediaContent?.videoController

// Attach video lifecycle callbacks when the ad has a video asset.
        if (videoController?.hasVideoContent() == true) {
            // The callback only forwards onVideoEnd to the base class, so the end of a video
            // triggers no action here.
            videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {

                    super.onVideoEnd()
                }
            })
        }
    }

    /**
     * A new dialog is built and stored on each call. It is shown only while the activity isn't
     * finishing, and any exception from showing it is ignored.
     */
    fun showLoadingDialog(activity: Activity) {
        loadingDialog = Dialog(activity)
        loadingDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog?.setContentView(R.layout.dialog_ad_loader)
        loadingDialog?.setCancelable(false)
        // The transparent background and MATCH_PARENT size let the dialog_ad_loader layout cover
        // the whole screen.
        loadingDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        val animationView =
            loadingDialog?.findViewById<LottieAnimationView>(R.id.animationView)
        animationView?.setAnimation(R.raw.loading)
        try {
            if (!activity.isFinishing) {
                if (loadingDialog != null) {
                    if (!loadingDialog!!.isShowing) {
                        loadingDialog!!.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; exceptions from dismissing are
     * ignored.
     */
    fun dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * width is in pixels, and 0 means the full screen width. Example: 0 on a 1080 px screen with
     * density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411 dp.
     */
    fun getAdaptiveBannerSize(activity: Activity, width: Float): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = width
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * context must not be null, or the !! assertion throws. The completion lambda runs when the
     * SDK finishes starting and only logs each adapter's status and latency.
     */
    fun initAds(context: Context?, test:Boolean) {
        timeoutMillis = 10000
        isTestMode = test
        needsInit = false
        MobileAds.initialize(context!!) { initializationStatus ->
            val statusMap = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                Log.i("InitializedApp", "Adapter name: $adapterClass, Description: ${statusMap[adapterClass]?.description}, Latency: ${statusMap[adapterClass]?.latency}")
            }
        }


        // The collected IDs are applied as test devices through the global request configuration,
        // which affects requests made after this call.
        testDeviceIds.add("YOUR_TEST_DEVICE_ID")
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        // Built here once with timeoutMillis and kept for shared use.
        adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(timeoutMillis)
            .build()
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected) {
            return true
        }
        return false
    }

    fun showInterstitialAd(activity: Activity, interstitialAd: InterstitialAd?, listener: FullScreenAdCallback) {
        // The check uses the whole process lifecycle, so a show starts only while the app is in
        // the foreground and an ad is present.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && interstitialAd != null) {
            isFullScreenShowing = true
            val handler = Handler(Looper.getMainLooper())
            // isFullScreenShowing is set before the 400 ms delay, so during the wait other code
            // already sees a full-screen ad as underway; the delayed show uses the captured
            // activity.
            handler.postDelayed({
                interstitialAd.show(activity)
            }, 400)
        } else {
            // Same cleanup as a failed show, so the caller always gets onAdFailed when no ad is
            // shown.
            isFullScreenShowing = false
            if (AppOpenAdManager.getInstance().initialized) {
                AppOpenAdManager.getInstance().appResumeEnabled = true
            }
            dismissLoadingDialog()
            listener.onAdFailed("Your App is showing on resume ad or inter ad is null!")
            Log.e("Show INTERSTITIAL AD new", "Your App is showing on resume ad or inter ad is null!")
        }
    }
}

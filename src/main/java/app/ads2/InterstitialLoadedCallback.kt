package app.ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.J_2
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.A_2
import model.AdHolder

class InterstitialLoadedCallback(
  private val holder: AdHolder,
  private val activity : Activity,
  private val callback: InterstitialAdListener,
  private val handler: Handler

): (InterstitialAd?) -> Unit {
  /**
   * A null ad marks the holder as loading; a loaded ad is posted to the main looper with a 400 ms
   * delay.
   */
  override fun invoke(interstitialAd: InterstitialAd?) {
    if (interstitialAd != null) {
      (holder.adLiveData as J_2).j(activity as LifecycleOwner)
      val mainThreadHandler = Handler(Looper.getMainLooper())
      mainThreadHandler.postDelayed(
        A_2(
          interstitialAd,
          activity,
          callback,
          holder,
          "Show INTERSTITIAL AD",
          handler,
          1
        ),
        400
      )
    } else {
      holder.isLoading = true
    }
  }
}

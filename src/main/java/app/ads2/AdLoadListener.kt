/*
 * Forwards Google Mobile Ads listener events to a SwitchableHandler, and clears the shared
 * AdHolder when a load fails.
 */
package app.ads2

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import ads.SwitchableHandler
import app.holder.AdHolder

class AdLoadListener(private val holder: AdHolder ,private val callback: SwitchableHandler) : AdListener() {

  override fun onAdClicked() {
    Log.d("Load NATIVE AD","onAdClicked")
    callback.onClicked()
  }

  override fun onAdFailedToLoad(adError: LoadAdError ) {
    // Clears the ad, the loading flag and the LiveData together, so observers of liveData receive
    // null before the error is reported.
    holder.ad = null
    holder.isLoading = false
    holder.liveData.value = null

    callback.onError("${adError.message}\nCause\n${adError.cause}")
    Log.e("Load NATIVE AD","onAdFailedToLoad: ${adError.message}\nCause\n${adError.cause}")
  }

}

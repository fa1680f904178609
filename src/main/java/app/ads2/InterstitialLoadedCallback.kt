/*
 * Acts as a function value that takes an interstitial load result. A non-null result stops the
 * activity from observing the holder's LiveData. After 400 ms on the main thread, it then runs an
 * AdTaskRunnable tagged for showing. A null result marks the holder as loading.
 */
package app.ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.interstitial.InterstitialAd
import ads.InterstitialAdListener
import app.ads.AdTaskRunnable
import app.holder.AdHolder

class InterstitialLoadedCallback(
  private val holder: AdHolder,
  private val activity : Activity,
  private val callback: InterstitialAdListener,
  private val handler: Handler

): (Any?) -> Unit {
  override fun invoke(interstitialAd: Any?) {
    if (interstitialAd != null) {
      // The cast throws unless the activity is a LifecycleOwner, such as a ComponentActivity.
      holder.liveData.removeObservers(activity as LifecycleOwner)
      val mainThreadHandler = Handler(Looper.getMainLooper())
      mainThreadHandler.postDelayed(
        AdTaskRunnable(
          holder,
          activity,
          callback,
          "Show INTERSTITIAL AD",
          handler,
          4
        ),
        400
      )
    } else {
      holder.isLoading = true
    }
  }
}

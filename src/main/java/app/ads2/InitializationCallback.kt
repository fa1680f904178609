/*
 * Accepts the Mobile Ads SDK's initialization-complete notification and does nothing with the
 * status it reports.
 */
package app.ads2

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class InitializationCallback() : OnInitializationCompleteListener {
  override fun onInitializationComplete(initializationStatus: InitializationStatus) {
  }
}

/*
 * Forwards each paid event of an AdView to an AdCallback with the view's ad unit id and its
 * mediation adapter name. It uses "GoogleAdmob" when the response info or the adapter name is
 * missing.
 */
package app.ads2

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener

class PaidEventLogger(private val callback: AdCallback, private val adView:AdView,private val variant: Int) : OnPaidEventListener {
  override fun onPaidEvent(adValue: AdValue) {
    when(variant){
      0 ->{
        callback.onAdRevenue(adValue,adView.adUnitId , adView.responseInfo?.mediationAdapterClassName ?: "GoogleAdmob")
      }
      else ->{
        callback.onAdRevenue(adValue,adView.adUnitId , adView.responseInfo?.mediationAdapterClassName ?: "GoogleAdmob")
      }
    }

  }
}

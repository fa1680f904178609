// Stand-in for the GMA Pangle adapter's interstitial ad: the GMA callback it reports to.
package adapter;

import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

public class PangleInterstitialAd {
    public MediationInterstitialAdCallback listener;
}

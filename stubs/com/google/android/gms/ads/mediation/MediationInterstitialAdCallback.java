// Stand-in for Google Mobile Ads (play-services-ads): callback of a mediated interstitial ad.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();
}

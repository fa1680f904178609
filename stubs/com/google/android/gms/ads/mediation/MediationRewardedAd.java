// Stand-in for Google Mobile Ads (play-services-ads): rewarded ad of a mediation adapter.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}

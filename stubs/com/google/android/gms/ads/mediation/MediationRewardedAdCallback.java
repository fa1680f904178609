// Stand-in for Google Mobile Ads (play-services-ads): callback of a mediated rewarded ad.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();

    void onVideoStart();

    void onUserEarnedReward(RewardItem rewardItem);

    void onAdFailedToShow(String error);
}

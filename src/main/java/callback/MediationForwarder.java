package callback;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ad.banner.AdEventListener;
import app.ad.view.AdReward;
import jp.co.privonia.gnadgooglebannermediationadapter.GNAdGoogleBannerMediationAdapter;

/**
 * Kind 17: forwards a banner view's events from the banner adapter to the Google Mobile Ads
 * banner listener (the third argument). Kind 18: the reward (an AdReward) handed to Google Mobile
 * Ads.
 */
public final class MediationForwarder implements AdEventListener, RewardItem {
    public final int kind;
    public final Object adapter;
    public final Object bannerListener;

    public MediationForwarder(int kind, Object adapter, Object bannerListener) {
        this.kind = kind;
        this.adapter = adapter;
        this.bannerListener = bannerListener;
    }

    // no banner could be shown
    public void onFailedToReceiveAd() {
        ((GNAdGoogleBannerMediationAdapter) adapter).logger.log(Log.INFO,
                "GNAdGoogleBannerMediationAdapter-8.5.0.0", "onFailedToReceiveAd :  No ad.");
        ((CustomEventBannerListener) bannerListener).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    @Override
    public String getType() {
        return ((AdReward) bannerListener).id;
    }

    @Override
    public int getAmount() {
        return (int) ((AdReward) bannerListener).amount;
    }
}

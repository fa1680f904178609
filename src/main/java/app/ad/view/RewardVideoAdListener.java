package app.ad.view;

import app.common.AdException;

/**
 * Reward video ad callbacks. Closing, the start of playback and the reward carry an AdReward.
 */
public interface RewardVideoAdListener {

    void onAdClosed(AdReward reward);

    void onRewarded(AdReward reward);

    void onAdLoaded();

    void onAdShown(AdReward reward);

    void onAdFailedToLoad(AdException error);
}

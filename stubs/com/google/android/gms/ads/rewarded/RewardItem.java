// Stand-in for Google Mobile Ads (play-services-ads): reward item.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}

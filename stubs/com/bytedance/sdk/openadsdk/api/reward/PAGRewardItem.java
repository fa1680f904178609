// Stand-in for the Pangle SDK's reward item.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    public int getRewardAmount() {
        throw new UnsupportedOperationException("stand-in");
    }

    public String getRewardName() {
        throw new UnsupportedOperationException("stand-in");
    }
}

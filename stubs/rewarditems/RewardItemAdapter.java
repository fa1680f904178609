// Stand-in for the GMA Pangle adapter's reward item wrapper.
package rewarditems;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardItemAdapter implements RewardItem {
    /**
     * Arguments are ignored and both getters throw here.
     */
    public RewardItemAdapter(int kind, Object owner, PAGRewardItem item) {
    }

    @Override
    public int getAmount() {
        throw new UnsupportedOperationException("stand-in");
    }

    @Override
    public String getType() {
        throw new UnsupportedOperationException("stand-in");
    }
}

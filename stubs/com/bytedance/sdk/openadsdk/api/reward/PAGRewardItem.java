// Stand-in for the Pangle SDK's reward item (a type only here).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}

// Stand-in for the mediation ad SDK's reward, handed to onRewardVerify.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    public final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }
}

/*
 * Load callback for a GM mediation rewarded ad. When the ad loads, it attaches a
 * GMRewardedListener to that same ad. When the ad is cached, it asks JSNativeCommon to play it at
 * once.
 */
package org.cocos2dx.javascript.common;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

class RewardVideoLoadCallback implements GMRewardedAdLoadCallback {

    final  GMRewardAd  rewardAd;
    RewardVideoLoadCallback(GMRewardAd rewardAd)
    {
        this.rewardAd = rewardAd;

    }

    @Override
    public void onRewardVideoAdLoad() {
        System.out.println("JSNativeCommon onRewardVideoAdLoad" );
        // The listener receives this callback as its constructor argument, which ties its playback
        // events to this load.
        rewardAd.setRewardAdListener(new GMRewardedListener(this));
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        // No event reaches JS on a load failure, unlike TTRewardVideoLoadListener.onError, which
        // sends onVideoError.
        System.out.println("JSNativeCommon onRewardVideoLoadFail" + adError );
    }

    @Override
    public void onRewardVideoCached() {
        System.out.println("JSNativeCommon onAdLoadedSucceed");
        JSNativeCommon.PlayVideoAd("");

    }
}

/*
 * Forwards playback events of a GM mediation rewarded ad to JS through
 * JSNativeCommon.OnRewardVideoAdLoadEvent, always with null data. RewardVideoLoadCallback attaches
 * an instance once the ad has loaded. The event names match the names TTRewardInteractionListener
 * sends, so either ad path gives JS the same strings.
 */
package org.cocos2dx.javascript.common;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

class GMRewardedListener implements GMRewardedAdListener {

    final  RewardVideoLoadCallback  loadCallback;
     GMRewardedListener(RewardVideoLoadCallback loadCallback)
    {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRewardClick() {
        System.out.println("JSNativeCommon rewardVideoAd onRewardClick" );
        // The GM click callback is renamed onAdVideoBarClick, the name the TT listener uses for
        // its bar click.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdVideoBarClick", null);
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
        System.out.println("JSNativeCommon rewardVideoAd onRewardVerify" );
        // The reward item is not passed on; JS receives only the event name, and only for a
        // verified reward.
        if (rewardItem.rewardVerify()) {
            JSNativeCommon.OnRewardVideoAdLoadEvent("onRewardVerify", null);
        }
    }

    @Override
    public void onRewardedAdShow() {
        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShow" );
        // The GM show callback is sent as onAdShow, the same name as the TT path.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdShow", null);
    }

    @Override
    public void onSkippedVideo() {
        System.out.println("JSNativeCommon rewardVideoAd onSkippedVideo" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onSkippedVideo", null);
    }

    @Override
    public void onVideoComplete() {
        System.out.println("JSNativeCommon rewardVideoAd onVideoComplete" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoComplete", null);
    }

    @Override
    public void onVideoError() {
        System.out.println("JSNativeCommon rewardVideoAd onVideoError" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoError", null);
    }

    @Override
    public void onRewardedAdClosed() {
        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdClosed" );
        // Unlike TTRewardInteractionListener.onAdClose, closing here sends the event but starts no
        // new load.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdClose", null);
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShowFail" );
        // A show failure goes to JS as onVideoError, the same as a playback error, and the AdError
        // details are not passed on.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoError", null);
    }
}

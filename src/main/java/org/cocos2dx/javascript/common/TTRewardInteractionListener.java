/*
 * Relays playback events of a TT rewarded video ad to JS through
 * JSNativeCommon.OnRewardVideoAdLoadEvent, each with null data. TTRewardVideoLoadListener attaches
 * an instance as soon as an ad loads. Closing is the only event that also acts natively: after
 * reporting the close, it starts the next load.
 */
package org.cocos2dx.javascript.common;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class TTRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener{
    /**
     * The load listener that created this instance is kept; no method here reads it.
     */
    final  TTRewardVideoLoadListener  loadListener;
    TTRewardInteractionListener(TTRewardVideoLoadListener loadListener)
    {
        this.loadListener = loadListener;
    }
    @Override
    public void onAdShow() {
        System.out.println("JSNativeCommon rewardVideoAd show" );
        // The show event is sent as onAdShow, the name GMRewardedListener also uses.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdShow", null);
    }

    @Override
    public void onAdVideoBarClick() {
        System.out.println("JSNativeCommon rewardVideoAd bar click");
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdVideoBarClick", null);
    }

    @Override
    public void onAdClose() {
        System.out.println("JSNativeCommon rewardVideoAd close" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdClose", null);
        // The order is fixed: JS receives onAdClose before LoadAd begins the next load.
        JSNativeCommon.LoadAd();
    }

    @Override
    public void onVideoComplete() {
        System.out.println("JSNativeCommon rewardVideoAd complete" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoComplete", null);
    }

    @Override
    public void onVideoError() {
        System.out.println("JSNativeCommon rewardVideoAd error" );
        // Playback errors use onVideoError, the same name TTRewardVideoLoadListener.onError sends
        // for load errors, but here the data is null instead of the SDK message.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoError", null);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
        System.out.println("JSNativeCommon verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
        // Outcome, amount and name are only logged. JS gets onRewardVerify only when rewardVerify
        // is true.
        if (rewardVerify) {
            JSNativeCommon.OnRewardVideoAdLoadEvent("onRewardVerify", null);
        }
    }

    @Override
    public void onSkippedVideo() {
        System.out.println("JSNativeCommon rewardVideoAd has onSkippedVideo" );
        JSNativeCommon.OnRewardVideoAdLoadEvent("onSkippedVideo", null);
    }
}

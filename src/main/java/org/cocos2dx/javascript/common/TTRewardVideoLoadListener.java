/*
 * Load listener for TT rewarded video. A load error becomes an onVideoError event carrying the SDK
 * message. A loaded ad is stored in JSNativeCommon.mttRewardVideoAd with a
 * TTRewardInteractionListener attached. The no-argument cached callback starts playback at once
 * through PlayVideoAd.
 */
package org.cocos2dx.javascript.common;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class TTRewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    @Override
    public void onError(int code, String message) {
        System.out.println("JSNativeCommon AD Error:"  + message);
        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoError", message);

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Replaces any ad already stored; ShowRewardVideoRunnable clears this field after showing.
        JSNativeCommon.mttRewardVideoAd = ad;
        JSNativeCommon.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardInteractionListener( this));
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {

    }

    @Override
    public void onRewardVideoCached() {
        System.out.println("JSNativeCommon onAdLoadedSucceed");
        JSNativeCommon.PlayVideoAd("");
    }
}

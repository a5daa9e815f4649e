// Stand-in for the mediation ad SDK's reward video: no ad network is reached. A load before the SDK
// is initialized fails; otherwise it reports loaded, then cached. Show plays the ad's events in
// order: show, video complete, reward verify, close; an ad not yet loaded is not shown. Every
// callback is posted to the main looper, as the SDK calls back later.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean loaded;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The slot argument is ignored in this stub, whereas the real SDK builds its ad request from
     * the slot's settings.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!GMMediationAdSdk.isInit()) {
                    callback.onRewardVideoLoadFail(new AdError(-1, "SDK not initialized, ad unit " + adUnitId));
                    return;
                }
                loaded = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded;
    }

    /** Judged when called: an ad that has not loaded yet is not shown later. */
    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener shown = listener;
        final boolean ready = loaded;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shown == null) {
                    return;
                }
                if (!ready) {
                    shown.onRewardedAdShowFail(new AdError(-2, "ad not loaded"));
                    return;
                }
                shown.onRewardedAdShow();
                shown.onVideoComplete();
                shown.onRewardVerify(new RewardItem(true));
                shown.onRewardedAdClosed();
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}

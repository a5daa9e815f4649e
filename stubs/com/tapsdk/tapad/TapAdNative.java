// Stand-in for the Tap ad SDK's ad loader: no ad network is reached. A load before TapAdSdk.init
// fails through onError; otherwise it reports loaded, then cached, each posted to the main looper
// as the SDK calls back later.
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

public class TapAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    TapAdNative() {
    }

    public void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TapAdSdk.isInit()) {
                    listener.onError(-1, "TapAdSdk not initialized, space " + request.spaceId);
                    return;
                }
                TapRewardVideoAd ad = new TapRewardVideoAd(request.spaceId);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}

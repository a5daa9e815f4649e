// Stand-in for the Tap ad SDK's loaded reward video: show plays the ad's events in order (show,
// video complete, reward verify, close), posted to the main looper.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    private final int spaceId;
    private RewardAdInteractionListener listener;

    TapRewardVideoAd(int spaceId) {
        this.spaceId = spaceId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is never used and no video plays: all four events fire back to back in one
     * posted task, while the Tap ad SDK plays its video over the activity and reports each event
     * as playback reaches it.
     */
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward of space " + spaceId, 0, "");
                listener.onAdClose();
            }
        });
    }
}

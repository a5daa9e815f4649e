/*
 * Bridges a Cocos2d-x JavaScript game to rewarded-video ad SDKs, with GroMore and TapAD as the
 * selectable networks and a separate Pangle path. init stores the activity and the chosen network
 * in static fields, and every other method relies on them; InitSDK then starts that network's SDK.
 * An ad is either preloaded (LoadGMAD, LoadTapAD) and shown later by PlayGMAD, PlayTapAD or
 * ShowVideoAd, or, when ShowVideoAd finds nothing loaded, loaded and shown as soon as it is cached
 * (ShowGMAD, ShowTapAD). Each SDK callback becomes an event name passed to
 * OnRewardVideoAdLoadEvent, which builds a JS call to AppSDKManager and runs it on the GL thread
 * through executeJS.
 */
package org.cocos2dx.javascript.common;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Advertiser;
import org.cocos2dx.javascript.TTAd.GMAdManagerHolder;
import org.cocos2dx.javascript.TTAd.TAPAdManagerHolder;
import org.cocos2dx.javascript.TTAd.TTAdManagerHolder;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so there is at most one pending ad per network for the whole process,
 * and a shown ad is cleared from its field right after showing.
 */
public class JSNativeCommon {

    /**
     * Host activity, null until init runs. isValid checks it, and the load, play and JS paths post
     * to it or pass it to an SDK, so init must come first.
     */
    static Cocos2dxActivity _appActivity = null;
    /**
     * Prefixed to every event script. The && short-circuits, so when AppSDKManager is not defined
     * on the JS side the call is skipped instead of throwing a ReferenceError.
     */
    private static String js_checkAppSDKMgr = "typeof AppSDKManager !== 'undefined' && ";
    // Pangle TT_AD
    public static TTAdNative mTTAdNative;
    /**
     * Request built by LoadAd and read by ShowAd; it is null until LoadAd has run.
     */
    private static AdSlot mAdSlot;
    // GroMore
    private static GMRewardAd mttRewardAd;
    // Pangle TT_AD
    static TTRewardVideoAd mttRewardVideoAd;
    // Tap AD
    private static TapAdNative tapAdNative;
    /**
     * Loaded Tap ad waiting to be shown. It is set in the load callback and cleared after showing
     * or on a load error, so null means there is nothing to play.
     */
    private static TapRewardVideoAd tapRewardAD;
    // 使用哪个广告
    private static Advertiser advertiser = Advertiser.GroMore;
    /**
     * Passed as the space id to both Tap ad requests, in LoadTapAD and in ShowTapAD.
     */
    private static int TapAdID = 1000207;
    /**
     * Initializes only the SDK chosen by advertiser, which init sets and which defaults to
     * GroMore. Any other Advertiser value falls through the switch and initializes nothing. The
     * message is not read.
     */
    public static void InitSDK(String message) {
        switch (advertiser) {
            case GroMore:
                GMAdManagerHolder.init(_appActivity);
                break;
            case TapAD:
                TAPAdManagerHolder.init(_appActivity);
                break;
        }
    }

    /**
     * Only logs the message and touches no ad state.
     */
    public static void InitVideoAd(String message) {
        System.out.println("JSNativeCommon InitVideoAd message:" + message);
    }

    /**
     * Calls InitVideoAd and then InitSDK with empty messages, so in effect it initializes the SDK
     * for the advertiser chosen at init.
     */
    public static void SDKInit() {
        InitVideoAd("");
        InitSDK("");
    }

    // TT_AD
    public static void LoadAd() {
        // Only builds the request and stores it in mAdSlot; no ad is requested here. ShowAd later
        // passes this slot to mTTAdNative.
        String slotID = TTAdManagerHolder.SlotID;
        mAdSlot = new AdSlot.Builder()
                .setCodeId(slotID)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500,500)
                .setUserID("tag123")
                .setMediaExtra("media_extra")
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
    }

    /**
     * Preloads a GroMore rewarded ad without showing it. The previous instance is destroyed, a
     * fresh one is loaded, and listeners are attached once the load succeeds. PlayGMAD or
     * ShowVideoAd shows it later, once isReady is true.
     */
    public static void LoadGMAD() {
        System.out.println("JSNativeCommon LoadGMAD");
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        // Same unit id as ShowGMAD. Both paths write the same mttRewardAd field, so a load on one
        // path replaces an ad pending from the other.
        mttRewardAd = new GMRewardAd(_appActivity, "948000481");
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData)
                .setUserID("user123")//用于标识透传的用户id
                .setOrientation(1)
                .build();

        // The local copy ties the listener to this instance, because mttRewardAd may be nulled by
        // a play or replaced by another load before the callback fires.
        final GMRewardAd rewardAd = mttRewardAd;
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                System.out.println("JSNativeCommon onRewardVideoAdLoad");
                // Each GroMore callback is forwarded to JS as a string event name, using the same
                // names as the Tap path so JS can handle both networks alike. A click becomes
                // onAdVideoBarClick and a show failure becomes onVideoError.
                rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShow");
                        OnRewardVideoAdLoadEvent("onAdShow", null);
                    }

                    @Override
                    public void onRewardClick() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardClick");
                        OnRewardVideoAdLoadEvent("onAdVideoBarClick", null);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdClosed");
                        OnRewardVideoAdLoadEvent("onAdClose", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoComplete");
                        OnRewardVideoAdLoadEvent("onVideoComplete", null);
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoError");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }

                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardVerify");
                        // Only a verified reward is forwarded. An unverified one sends no event,
                        // so JS never gets onRewardVerify for it.
                        if (rewardItem.rewardVerify()) {
                            OnRewardVideoAdLoadEvent("onRewardVerify", null);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        System.out.println("JSNativeCommon rewardVideoAd onSkippedVideo");
                        OnRewardVideoAdLoadEvent("onSkippedVideo", null);
                    }

                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShowFail");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // The ad is cached but not shown; it stays in mttRewardAd for PlayGMAD or
                // ShowVideoAd.
                System.out.println("JSNativeCommon onAdLoadedSucceed");
            }

            @Override
            public void onRewardVideoLoadFail(@NonNull AdError adError) {
                System.out.println("JSNativeCommon onRewardVideoLoadFail" + adError);
                // The failure is reported to JS and the ad is destroyed and cleared. A later
                // ShowVideoAd then finds no ready ad and starts a fresh load through ShowGMAD.
                OnRewardVideoAdLoadEvent("onVideoError", null);
                if (mttRewardAd != null) {
                    mttRewardAd.destroy();
                    mttRewardAd = null;
                }
            }
        } );
    }

    /**
     * Preloads a Tap rewarded ad. The ad native object is created on first use and reused after
     * that, and the loaded ad is kept in tapRewardAD for PlayTapAD or ShowVideoAd.
     */
    public static void LoadTapAD() {
        System.out.println("JSNativeCommon LoadTapAD");
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(_appActivity);
        }
        // 创建参数
        AdRequest adRequest =  new AdRequest.Builder()
                .withSpaceId(TapAdID) // 广告位ID
                .build();

        // 请求广告
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                // A load error clears any earlier ad, so a play after a failed load reports
                // onVideoError instead of showing an older ad.
                if (tapRewardAD != null) {
                    tapRewardAD = null;
                }
                System.out.println("JSNativeCommon rewardVideoAd onError" + s);
                OnRewardVideoAdLoadEvent("onVideoError", null);
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
                // Stored as soon as it loads, before onRewardVideoCached. PlayTapAD tests only for
                // null, so it can show the ad before caching has finished.
                tapRewardAD = tapRewardVideoAd;
                tapRewardAD.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        System.out.println("JSNativeCommon rewardVideoAd onAdShow");
                        OnRewardVideoAdLoadEvent("onAdShow", null);
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("JSNativeCommon rewardVideoAd onAdClose");
                        OnRewardVideoAdLoadEvent("onAdClose", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoComplete");
                        OnRewardVideoAdLoadEvent("onVideoComplete", null);
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoError");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardVerify：rewardAmount："+rewardAmount+"rewardName"+rewardName);
                        // As on the GroMore path, only a verified reward sends an event. Amount
                        // and name are logged but not passed to JS.
                        if (rewardVerify) {
                            OnRewardVideoAdLoadEvent("onRewardVerify", null);
                        }
                    }
                    @Override
                    public void onSkippedVideo() {
                        System.out.println("JSNativeCommon rewardVideoAd onSkippedVideo");
                        OnRewardVideoAdLoadEvent("onSkippedVideo", null);
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                System.out.println("JSNativeCommon onRewardVideoCached" + tapRewardVideoAd);
                // A preload: the ad waits for PlayTapAD.
            }
        });
    }

    /**
     * Forwards one ad event to JS. For example, eventName onAdClose with eventArg a'b\c escapes to
     * a\'b\\c, and the script becomes the guard prefix plus
     * AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onAdClose','a\'b\\c'). Backslashes are
     * doubled before quotes are escaped; in the other order, the backslash just added in front of
     * each quote would be doubled too.
     */
    public static void OnRewardVideoAdLoadEvent(final String eventName, String eventArg) {
        // escape the argument so it stays inside the JS string literal
        final String escapedArg = eventArg == null ? null : eventArg.replace("\\", "\\\\").replace("'", "\\'");

        // Posted to the GL thread, and executeJS queues it on the GL thread again, so the script
        // is evaluated on a later GL pass and not within this call.
        _appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escapedArg is spliced between single quotes, so a null argument arrives in JS as
                // the text 'null', not as null or ''. eventName is not escaped, so event names
                // must not contain quotes or backslashes.
                executeJS(js_checkAppSDKMgr + "AppSDKManager.Instance.OnRewardVideoAdLoadEvent('"+ eventName +"','" + escapedArg + "')");
            }
        });
    }

    /**
     * Shows the GroMore ad kept by LoadGMAD, but only when isReady is true. An ad that is present
     * but not ready stays in the field for a later play.
     */
    public static void PlayGMAD(String message) {
        System.out.println("JSNativeCommon PlayVideoAd");
        if (mttRewardAd != null && mttRewardAd.isReady()) {
            mttRewardAd.showRewardAd(_appActivity);
            // Cleared right after showing, so each instance is shown once. A second play without a
            // new load, or a play while the ad is still loading, reports onVideoError.
            mttRewardAd = null;

        } else {
            // The missing-ad and not-ready cases both send onVideoError, the same event as a
            // playback error, so JS cannot tell them apart.
            Log.e("JSNativeCommon", "请先加载广告");
            OnRewardVideoAdLoadEvent("onVideoError", null);
        }
    }

    /**
     * Tap counterpart of PlayGMAD. It checks only for null, then shows the ad and clears it, so
     * each loaded Tap ad plays at most once.
     */
    public static void PlayTapAD(String message) {
        System.out.println("JSNativeCommon PlayVideoAd Tap" + message);
        if (tapRewardAD != null) {
            tapRewardAD.showRewardVideoAd(_appActivity);
            tapRewardAD = null;
        } else {
            Log.e("JSNativeCommon", "请先加载广告");
            OnRewardVideoAdLoadEvent("onVideoError", null);
        }
    }

    /**
     * Pangle path. mttRewardVideoAd is not assigned in this class, so it has to be set from
     * outside before this call. Showing is posted to the UI thread.
     */
    public static void PlayVideoAd(String message) {
        System.out.println("JSNativeCommon PlayVideoAd");
        if (mttRewardVideoAd != null) {
            _appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field is shared static state and may be cleared
                    // between posting and running. Clearing it after showing keeps each ad to one
                    // play.
                    if (mttRewardVideoAd != null) {
                        mttRewardVideoAd.showRewardVideoAd(_appActivity);
                        mttRewardVideoAd = null;
                    }
                }
            });

        } else {
            Log.e("JSNativeCommon", "请先加载广告");
            OnRewardVideoAdLoadEvent("onVideoError", null);
        }
    }

    /**
     * Requests a Pangle rewarded video with the slot built by LoadAd. Both mTTAdNative and mAdSlot
     * must already be set, and neither is checked here. The message and adType are not read.
     */
    private static void ShowAd(String message, int adType) {
        mTTAdNative.loadRewardVideoAd(mAdSlot, new TTRewardVideoLoadListener());
    }

    /**
     * Load-and-show variant of LoadGMAD with the same request and listeners, except that
     * onRewardVideoCached calls PlayGMAD, so the ad plays as soon as it is cached.
     */
    private static void ShowGMAD() {
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        mttRewardAd = new GMRewardAd(_appActivity, "948000481");
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData)
                .setUserID("user123")//用于标识透传的用户id
                .setOrientation(1)
                .build();

        final GMRewardAd rewardAd = mttRewardAd;
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                System.out.println("JSNativeCommon onRewardVideoAdLoad");
                rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShow");
                        OnRewardVideoAdLoadEvent("onAdShow", null);
                    }

                    @Override
                    public void onRewardClick() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardClick");
                        OnRewardVideoAdLoadEvent("onAdVideoBarClick", null);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdClosed");
                        OnRewardVideoAdLoadEvent("onAdClose", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoComplete");
                        OnRewardVideoAdLoadEvent("onVideoComplete", null);
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoError");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }

                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardVerify");
                        if (rewardItem.rewardVerify()) {
                            OnRewardVideoAdLoadEvent("onRewardVerify", null);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        System.out.println("JSNativeCommon rewardVideoAd onSkippedVideo");
                        OnRewardVideoAdLoadEvent("onSkippedVideo", null);
                    }

                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardedAdShowFail");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                System.out.println("JSNativeCommon onAdLoadedSucceed");
                // PlayGMAD checks isReady again. If that is still false here, it sends
                // onVideoError instead of waiting.
                PlayGMAD("");
            }

            @Override
            public void onRewardVideoLoadFail(@NonNull AdError adError) {
                System.out.println("JSNativeCommon onRewardVideoLoadFail" + adError);
                // As in LoadGMAD, a failure ends this request and nothing retries it.
                OnRewardVideoAdLoadEvent("onVideoError", null);
                if (mttRewardAd != null) {
                    mttRewardAd.destroy();
                    mttRewardAd = null;
                }
            }
        } );
    }

    /**
     * Load-and-show variant of LoadTapAD that shares tapAdNative and tapRewardAD; playback starts
     * from onRewardVideoCached.
     */
    private static void ShowTapAD() {
        System.out.println("JSNativeCommon ShowTapAD");
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(_appActivity);
        }
        // 创建参数
        AdRequest adRequest =  new AdRequest.Builder()
                .withSpaceId(TapAdID) // 广告位ID
                .build();

        // 请求广告
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                if (tapRewardAD != null) {
                    tapRewardAD = null;
                }
                System.out.println("JSNativeCommon rewardVideoAd onError" + s);
                OnRewardVideoAdLoadEvent("onVideoError", null);
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
                tapRewardAD = tapRewardVideoAd;
                tapRewardAD.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        System.out.println("JSNativeCommon rewardVideoAd onAdShow");
                        OnRewardVideoAdLoadEvent("onAdShow", null);
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("JSNativeCommon rewardVideoAd onAdClose");
                        OnRewardVideoAdLoadEvent("onAdClose", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoComplete");
                        OnRewardVideoAdLoadEvent("onVideoComplete", null);
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("JSNativeCommon rewardVideoAd onVideoError");
                        OnRewardVideoAdLoadEvent("onVideoError", null);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        System.out.println("JSNativeCommon rewardVideoAd onRewardVerify：rewardAmount："+rewardAmount+"rewardName"+rewardName);
                        if (rewardVerify) {
                            OnRewardVideoAdLoadEvent("onRewardVerify", null);
                        }
                    }
                    @Override
                    public void onSkippedVideo() {
                        System.out.println("JSNativeCommon rewardVideoAd onSkippedVideo");
                        OnRewardVideoAdLoadEvent("onSkippedVideo", null);
                    }
                });
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                System.out.println("JSNativeCommon onRewardVideoCached" + tapRewardVideoAd);
                // tapRewardAD was already set in onRewardVideoAdLoad, so PlayTapAD finds it, shows
                // it and clears it.
                PlayTapAD("");
            }
        });
    }

    /**
     * Shows an ad for the chosen advertiser. The message must parse as a JSON object, but its
     * content is not read. For example, {} passes, while [] throws a JSONException that is only
     * printed, so no ad plays and JS gets no event.
     */
    public static void ShowVideoAd(String message) {
        System.out.println("JSNativeCommon ShowVideoAd message:" + message);
        try {
            new JSONObject(message);
            switch (advertiser) {
                // The GroMore path shows and drops an ad only when isReady is true.
                case GroMore:
                    // An ad already loaded by LoadGMAD is shown immediately and dropped. Otherwise
                    // (none, or still loading) ShowGMAD loads a new one and shows it when cached.
                    if (mttRewardAd != null && mttRewardAd.isReady()) {
                        mttRewardAd.showRewardAd(_appActivity);
                        mttRewardAd = null;
                    } else {
                        ShowGMAD();
                    }
                    break;
                case TapAD:
                    // Mirrors the GroMore path but checks only for null: a loaded Tap ad plays at
                    // once, otherwise ShowTapAD loads one and plays it when cached.
                    if (tapRewardAD != null) {
                        tapRewardAD.showRewardVideoAd(_appActivity);
                        tapRewardAD = null;
                    } else {
                        ShowTapAD();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the script silently when the activity is missing or has no window, or when the script
     * is null. Otherwise an EvalJsRunnable holding the script is queued on the GL thread.
     */
    public static void executeJS(final String script) {
        if (!isValid() || script == null) {
            return;
        }


        _appActivity.runOnGLThread(new EvalJsRunnable(script));
    }

    /**
     * Must run before any other method. It sets the activity used by the other methods and picks
     * the network that InitSDK and ShowVideoAd use; calling it again replaces both.
     */
    public static void init(Cocos2dxActivity activity, Advertiser advertiser) {
        Log.i("JSNativeCommon", "初始化JSNativeCommon  ");
        _appActivity = activity;
        JSNativeCommon.advertiser = advertiser;
    }

    /**
     * False when init has not run or the activity has no window. It logs an error on each failed
     * check, so a missing init shows up in the log.
     */
    static boolean isValid() {
        if (_appActivity == null || _appActivity.getWindow() == null) {
            Log.e("JSNativeCommon", "错误：没有初始化：JSNativeCommon.init(Activity)");
            return false;
        }
        return true;
    }

    // 是否开启屏幕常亮
    static void setScreenLight(final String flag) {
        // The flag is passed unchanged to a ScreenLightRunnable on the UI thread; with no valid
        // activity, nothing happens.
        Log.e("JSNativeCommon", "js 调用是否开启屏幕常亮");
        if (!isValid()) {
            return;
        }
        _appActivity.runOnUiThread(new ScreenLightRunnable(flag));
    }
}

/*
 * Sets up the TTAdSdk once and keeps the static ad settings. init must run before get, or get
 * throws. doInit builds a TTAdConfig from the current AppID and starts the SDK with a
 * TTAdInitCallback, whose success begins ad loading.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Set when TTAdSdk.init is called, not when it succeeds; isInitSuccess reports the SDK's own
     * result instead.
     */
    private static boolean isInit;
    public static  boolean IsDebug = true;
    public static  String  AppID   = "YOUR_APP_ID";
    public static  String  SlotID  = "YOUR_SLOT_ID";
    public static  String  SplashID = "";
    public static  String  InterID = "";
    public static  String  BannerID = "";
    public static  String  UID = "10000";

    /**
     * Passes only the local flag check, so it can return a manager while SDK init is still pending
     * or has failed.
     */
    public static TTAdManager get() {
        if (!isInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!isInit) {
            TTAdConfig config = buildConfig(context);
            TTAdSdk.init(context, config, new TTAdInitCallback());
            // Set right after init is started, so later init calls never start the SDK a second
            // time, even if this attempt fails.
            isInit = true;
        }
    }

    public static boolean isInitSuccess() {
        return TTAdSdk.isInitSuccess();
    }


    /**
     * Reads AppID when it is called, so AppID must be assigned before init for the config to use
     * it.
     */
    public static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AppID) // 穿山甲中的广告AppId
                .useTextureView(true) // 视频播放TextureView或 SurfaceView
                .appName("转生成为魔物")
                .titleBarTheme(1)
                .allowShowNotify(true) // 网络允许状态下，展示广告时通知栏提示下载
                .debug(false) //测试阶段可以打开，日志查询
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }
}

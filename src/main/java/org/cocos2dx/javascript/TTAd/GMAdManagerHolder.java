/*
 * init is the entry point, and it calls buildConfig only on its first run, so any change to AppID
 * after that never reaches the SDK.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Holds the mediation ad SDK settings and makes sure SDK init runs only once per process.
 */
public class GMAdManagerHolder {

    private static boolean isInit;
    /**
     * This is public and writable, so it must hold its final value before the first init, because
     * buildConfig reads it only then.
     */
    public static  String  AppID   = "YOUR_APP_ID";

    public static void init(Context context) {
        // Repeated calls do nothing, so every ad path can call init.
        if (!isInit) {
            GMMediationAdSdk.initialize(context, buildConfig(context));
            // The flag is set only after initialize returns, so if initialize throws, the flag
            // stays false and the next init call tries again.
            isInit = true;
        }
    }

    public static GMAdConfig buildConfig(Context context) {
        return new GMAdConfig.Builder()
                .setAppId(AppID)
                .setAppName("转生成为魔物")
                .setPrivacyConfig(new AppPrivacyConfig())
                .build();
    }
}

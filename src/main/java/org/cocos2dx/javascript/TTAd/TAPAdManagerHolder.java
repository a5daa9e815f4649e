/*
 * init is the entry point, and it calls buildConfig only on its first run, so MediaID must hold
 * its final value before then.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;

/**
 * Holds the Tap ad SDK settings and makes sure SDK init runs only once per process.
 */
public class TAPAdManagerHolder {

    private static boolean isInit;
    public static  long    MediaID = 1000000L;

    public static void init(Context context) {
        // Repeated calls do nothing, so every ad path can call init.
        if (!isInit) {
            TapAdSdk.init(context, buildConfig(context));
            // The flag is set after TapAdSdk.init returns, so a throw there leaves the flag false
            // and init is retried on the next call.
            isInit = true;
        }
    }

    public static TapAdConfig buildConfig(Context context) {
        return new TapAdConfig.Builder()
                .withMediaId(MediaID)
                .withMediaName("转生成为魔物")
                .build();
    }
}

// Stand-in for the mediation ad SDK's entry: initialize records the app, after which ads load.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {

    private static GMAdConfig config;

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInit() {
        return config != null;
    }
}

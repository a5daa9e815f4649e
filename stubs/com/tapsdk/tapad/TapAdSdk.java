// Stand-in for the Tap ad SDK's entry: init records the app, after which ads load.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {

    private static TapAdConfig config;

    /**
     * The context is unused, and the media id and name kept in adConfig are read nowhere. The only
     * effect is that a non-null adConfig lets later loads succeed.
     */
    public static void init(Context context, TapAdConfig adConfig) {
        config = adConfig;
    }

    static boolean isInit() {
        return config != null;
    }
}

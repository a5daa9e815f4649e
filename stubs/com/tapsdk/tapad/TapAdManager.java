// Stand-in for the Tap ad SDK's manager: hands out ad loaders.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdManager {

    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    /**
     * The context is ignored, and each call returns a fresh loader.
     */
    public TapAdNative createAdNative(Context context) {
        return new TapAdNative();
    }
}

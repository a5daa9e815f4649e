/*
 * Once the engine's own onCreate has run, the activity and the GroMore choice go to
 * JSNativeCommon, and later bridge calls such as CallBackTS go through it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.common.JSNativeCommon;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start: binds the JS bridge to this activity.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSNativeCommon.init(this, Advertiser.GroMore);
    }

    /**
     * Hands a script from the Java side to the game's scripts.
     */
    public static void CallBackTS(String js) {
        // The script is only queued here and runs later on the GL thread; a null script is
        // dropped, as JSNativeCommonTest shows.
        JSNativeCommon.executeJS(js);
    }
}

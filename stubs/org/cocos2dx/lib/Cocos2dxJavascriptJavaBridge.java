// Stand-in for the Cocos2d-x JS engine bridge: no script engine runs here, so each script that
// reaches the engine is logged under TAG, where a run can read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJSBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}

/*
 * Wraps the TapMoment SDK for script callers: a lazily created shared instance opens, closes or
 * queries the community view and sends results back as JavaScript. Both open methods register a
 * TapTapMomentCallback bound to this manager, at most once, guarded by a flag. Results are packed
 * as cbType_cbAny and run through AppActivity.CallBackTS.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.tapsdk.moment.TapMoment;

import java.util.HashMap;
import java.util.Map;

public class TapTapMomentManager {

    static String TAG = "=================jswrapper TapTapMoment============";
    private static TapTapMomentManager instance = null;

    /**
     * Prefixed so the evaluated expression short-circuits when NativeJavaBridge is undefined in
     * the script context.
     */
    private static final String js_checkNJBridge = "typeof NativeJavaBridge !== 'undefined' && ";
    private boolean isEventRegistered = false;

    final void CallBackCCC_TapTapMoment(int cbType,String cbAny) {
        // For example, cbType 2 and cbAny it's become 2_it\'s; backslashes are doubled first so
        // the escapes added for quotes aren't doubled again.
        String param =  cbType + "_" + cbAny;
        // The value is placed inside a single-quoted JS string literal
        param = param.replace("\\", "\\\\").replace("'", "\\'");
        AppActivity.CallBackTS(js_checkNJBridge + "NativeJavaBridge.instance.CallBackCCC_TapTapMoment('" + param + "');");
    }

    public static TapTapMomentManager Instance() {
        if (instance == null) {
            instance = new TapTapMomentManager();
        }
        return instance;
    }

    private void TapTapMomentSetCallback() {

        // The flag is never reset, so later opens reuse the first registered callback.
        if(this.isEventRegistered) return;
        this.isEventRegistered = true;
        TapMoment.setCallback(new TapTapMomentCallback(this));
    }

    public void CloseTapTapMoment() {
        TapMoment.close();
    }

    public void CloseTapTapMomentByConfirmWindow(String title, String message) {
        TapMoment.closeWithConfirmWindow(title, message);
    }

    public void GetTapTapMomentFetchNotification() {
        TapMoment.fetchNotification();
    }

    public void OpenTapTapMoment() {
        Log.d(TAG, "OpenTapTapMoment: 打开社区");
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        TapTapMomentSetCallback();
    }

    public void OpenTapTapMomentBySceneID(String sceneID) {
        Log.d(TAG, "OpenTapTapMomentBySceneID: 打开社区===>:" + sceneID);
        Map<String, String> params = new HashMap<>();
        // The scene ID travels as the scene_id parameter of the scene URI.
        params.put("scene_id", sceneID);
        TapMoment.directlyOpen(TapMoment.ORIENTATION_DEFAULT, "tap://moment/scene/", params);
        TapTapMomentSetCallback();
    }
}

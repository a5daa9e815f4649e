/*
 * Adapts the community SDK's callback interface to the manager: each code and message pair is
 * passed on unchanged to CallBackCCC_TapTapMoment.
 */
package org.cocos2dx.javascript;

import com.tapsdk.moment.TapMoment;

/**
 * Forwards each community window event to the scripts through the manager.
 */
class TapTapMomentCallback implements TapMoment.TapMomentCallback {

    final TapTapMomentManager momentManager;

    TapTapMomentCallback(TapTapMomentManager momentManager) {
        this.momentManager = momentManager;
    }

    @Override
    public void onCallback(int code, String msg) {
        momentManager.CallBackCCC_TapTapMoment(code, msg);
    }
}

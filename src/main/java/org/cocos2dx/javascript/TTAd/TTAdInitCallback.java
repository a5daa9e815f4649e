/*
 * Receives the result of TTAdSdk.init, which TTAdManagerHolder.doInit starts. Success starts the
 * first reward-video load through JSNativeCommon.LoadAd, and failure is only logged with its code
 * and message.
 */
package org.cocos2dx.javascript.TTAd;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.cocos2dx.javascript.common.JSNativeCommon;

class TTAdInitCallback implements TTAdSdk.InitCallback{

    @Override
    public  void  success()
    {
        JSNativeCommon.LoadAd();
        System.out.println("JSNativeCommon TTAdSdkInit success");
    }

    @Override
    public void fail(int i, String s) {
        System.out.println("JSNativeCommon TTAdSdkInit fail: "  + " code = " + i + " msg = " + s);
    }
}

package org.cocos2dx.javascript.common;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Must run on the GL thread; executeJS posts it there.
 */
class EvalJsRunnable implements Runnable {
    private final String jsFormat;

    EvalJsRunnable(String jsFormat) {
        this.jsFormat = jsFormat;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(jsFormat);
    }
}

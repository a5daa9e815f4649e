/*
 * Holds a script string and passes it to Cocos2dxJavascriptJavaBridge.evalString when run, so the
 * evaluation can be queued as a task.
 */
package org.cocos2dx.javascript.common;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalJsRunnable implements Runnable {
    private final String script;

    EvalJsRunnable(String script) {
        this.script = script;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}

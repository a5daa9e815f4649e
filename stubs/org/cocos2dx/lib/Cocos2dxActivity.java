// Stand-in for the Cocos2d-x engine's activity: a plain Activity with no GL surface. The GL thread
// is stood in for by the main looper, so a posted Runnable runs after the current task.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

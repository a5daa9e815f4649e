/*
 * Checks three bridge behaviours through what the engine receives. executeJS defers the script to
 * the GL thread and drops null. setScreenLight keeps the screen on only for the exact string "1".
 * Reward video events are wrapped in a guard and single-quoted with escaping. Each test starts the
 * game first, so AppActivity.onCreate has already handed the activity to JSNativeCommon.
 */
package org.cocos2dx.javascript.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.TestGame;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JSNativeCommonTest {

    @Test
    public void executeJsRunsScriptOnGlThreadAndDropsNull() throws Exception {
        TestGame.start();

        JSNativeCommon.executeJS("a = 1");
        // Nothing is logged yet because the script is only queued; it runs when TestGame.scripts
        // idles the looper.
        assertTrue("ran before the GL thread took it", ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        assertEquals(Collections.singletonList("a = 1"), TestGame.scripts());

        JSNativeCommon.executeJS(null);
        assertEquals(Collections.emptyList(), TestGame.scripts());
    }

    @Test
    public void setScreenLightKeepsScreenOnOnlyForOne() throws Exception {
        Activity activity = TestGame.start();

        JSNativeCommon.setScreenLight("1");
        TestGame.scripts();
        assertTrue(keepsScreenOn(activity));

        // Any other value, even "true", clears the flag, so the earlier "1" does not stick.
        JSNativeCommon.setScreenLight("true");
        TestGame.scripts();
        assertFalse(keepsScreenOn(activity));
    }

    @Test
    public void rewardVideoEventReachesScriptsGuardedAndEscaped() throws Exception {
        TestGame.start();

        JSNativeCommon.OnRewardVideoAdLoadEvent("onVideoError", "it's");
        // A null argument arrives as the text 'null' inside quotes, not as a JS null.
        JSNativeCommon.OnRewardVideoAdLoadEvent("onAdClose", null);

        assertEquals(Arrays.asList(
                "typeof AppSDKManager !== 'undefined' && AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onVideoError','it\\'s')",
                "typeof AppSDKManager !== 'undefined' && AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onAdClose','null')"),
                TestGame.scripts());
    }

    private static boolean keepsScreenOn(Activity activity) {
        // Masks the window flags for FLAG_KEEP_SCREEN_ON; a nonzero result means the flag is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}

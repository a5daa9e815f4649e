/*
 * Checks that the manifest's launcher entry resolves to AppActivity, and that a script handed to
 * CallBackTS after startup reaches the engine once and unchanged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherStartsAppActivityWhichHandsScriptsToTheEngine() throws Exception {
        assertEquals(AppActivity.class.getName(), TestGame.launchIntent().getComponent().getClassName());
        TestGame.start();

        AppActivity.CallBackTS("cc.log('hi')");

        assertEquals(Collections.singletonList("cc.log('hi')"), TestGame.scripts());
    }
}

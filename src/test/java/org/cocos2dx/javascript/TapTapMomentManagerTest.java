/*
 * Checks each community window call by the script it sends back, which holds the code and message
 * joined by '_' inside CallBackCCC_TapTapMoment. Tests that need an open window open it first and
 * drain that callback with TestGame.scripts(). This way only the script from the call under test
 * is compared.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.tapsdk.moment.TapMoment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapTapMomentManagerTest {

    private final TapTapMomentManager moment = TapTapMomentManager.Instance();

    /**
     * Builds the single script expected; for example, the opened code with "s1" gives '<code>_s1',
     * and an empty message leaves a trailing underscore.
     */
    private static List<String> callback(int code, String msg) {
        return Collections.singletonList("typeof NativeJavaBridge !== 'undefined' && "
                + "NativeJavaBridge.instance.CallBackCCC_TapTapMoment('" + code + "_" + msg + "');");
    }

    @Test
    public void openTapTapMomentReportsTheOpen() throws Exception {
        TestGame.start();

        moment.OpenTapTapMoment();

        assertEquals(callback(TapMoment.CODE_WINDOW_OPENED, ""), TestGame.scripts());
    }

    @Test
    public void openBySceneIdReportsTheScene() throws Exception {
        TestGame.start();

        moment.OpenTapTapMomentBySceneID("s1");

        assertEquals(callback(TapMoment.CODE_WINDOW_OPENED, "s1"), TestGame.scripts());
    }

    @Test
    public void bothClosesCloseTheWindow() throws Exception {
        TestGame.start();
        moment.OpenTapTapMoment();
        TestGame.scripts();

        moment.CloseTapTapMoment();
        assertEquals(callback(TapMoment.CODE_WINDOW_CLOSED, ""), TestGame.scripts());

        moment.OpenTapTapMoment();
        TestGame.scripts();
        // The confirm-window close reports the same closed code with an empty message; neither
        // title nor message reaches the callback.
        moment.CloseTapTapMomentByConfirmWindow("title", "message");
        assertEquals(callback(TapMoment.CODE_WINDOW_CLOSED, ""), TestGame.scripts());
    }

    @Test
    public void fetchNotificationReportsTheUnreadCount() throws Exception {
        TestGame.start();
        moment.OpenTapTapMoment();
        TestGame.scripts();

        moment.GetTapTapMomentFetchNotification();

        // With nothing unread, the count arrives as the message string "0".
        assertEquals(callback(TapMoment.CODE_NOTIFICATION_COUNT, "0"), TestGame.scripts());
    }
}

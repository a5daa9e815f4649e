/*
 * Plays rewarded videos through JSNativeCommon against the SDK stubs and checks only the order of
 * the event names that reach the scripts. startWith re-inits the bridge with the chosen Advertiser
 * and then runs SDKInit. The stubs call back through the main looper, so events appear only when
 * TestGame.scripts idles it. The tests cover the one-shot ShowVideoAd, the split load-then-play
 * path of each SDK, plays with nothing loaded, reward filtering and the TTAd holder's init.
 */
package org.cocos2dx.javascript.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.Advertiser;
import org.cocos2dx.javascript.TTAd.TTAdManagerHolder;
import org.cocos2dx.javascript.TestGame;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    /**
     * A full play as the stubs report it: show, complete, reward verify, then close.
     */
    private static final List<String> PLAYED = Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose");
    /**
     * Captures the event name, which is the first quoted argument of OnRewardVideoAdLoadEvent.
     */
    private static final Pattern EVENT = Pattern.compile("AppSDKManager\\.Instance\\.OnRewardVideoAdLoadEvent\\('(\\w+)',");

    /** The names of the ad events that reached the scripts. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (String script : TestGame.scripts()) {
            Matcher m = EVENT.matcher(script);
            // Every script read here must be an ad event; any other script fails the test.
            assertTrue(script, m.find());
            events.add(m.group(1));
        }
        return events;
    }

    private static void startWith(Advertiser advertiser) throws Exception {
        Activity activity = TestGame.start();
        // Replaces the GroMore choice made in AppActivity.onCreate, so the TapAD tests really use
        // the Tap SDK.
        JSNativeCommon.init((Cocos2dxActivity) activity, advertiser);
        JSNativeCommon.SDKInit();
    }

    @Test
    public void showVideoAdPlaysGroMoreAdAfterSdkInitAndIgnoresInvalidJson() throws Exception {
        startWith(Advertiser.GroMore);

        // Text that is not JSON is dropped without any event, not even onVideoError.
        JSNativeCommon.ShowVideoAd("not json");
        assertEquals(Collections.emptyList(), events());

        // An empty JSON object is enough to load and play a whole ad.
        JSNativeCommon.ShowVideoAd("{}");
        assertEquals(PLAYED, events());
    }

    @Test
    public void showVideoAdPlaysTapAdAfterSdkInit() throws Exception {
        startWith(Advertiser.TapAD);

        JSNativeCommon.ShowVideoAd("{}");

        assertEquals(PLAYED, events());
    }

    @Test
    public void loadGmAdWaitsForPlayGmAd() throws Exception {
        startWith(Advertiser.GroMore);

        // Loading alone sends no event; the loaded ad waits for PlayGMAD.
        JSNativeCommon.LoadGMAD();
        assertEquals(Collections.emptyList(), events());

        JSNativeCommon.PlayGMAD("");
        assertEquals(PLAYED, events());
    }

    @Test
    public void showOrPlayBeforeTheGmAdHasLoadedLosesNoAd() throws Exception {
        startWith(Advertiser.GroMore);

        JSNativeCommon.LoadGMAD();
        // ShowVideoAd called right after a load that has not yet run still plays one full ad.
        JSNativeCommon.ShowVideoAd("{}");
        assertEquals(PLAYED, events());

        JSNativeCommon.LoadGMAD();
        // Playing before the posted load has run reports onVideoError; the load still completes,
        // so the second PlayGMAD plays the full ad.
        JSNativeCommon.PlayGMAD("");
        assertEquals(Collections.singletonList("onVideoError"), events());
        JSNativeCommon.PlayGMAD("");
        assertEquals(PLAYED, events());
    }

    @Test
    public void loadTapAdWaitsForPlayTapAd() throws Exception {
        startWith(Advertiser.TapAD);

        JSNativeCommon.LoadTapAD();
        assertEquals(Collections.emptyList(), events());

        JSNativeCommon.PlayTapAD("");
        assertEquals(PLAYED, events());
    }

    @Test
    public void aFailedRewardVerificationIsNotPassedOn() throws Exception {
        TestGame.start();
        // The listener is built directly, with no ad behind it, so the reward filter is checked on
        // its own.
        TTRewardInteractionListener listener = new TTRewardInteractionListener(new TTRewardVideoLoadListener());

        // An unverified reward must send nothing; only the verified call on the next line reaches
        // the scripts.
        listener.onRewardVerify(false, 0, "", 1, "not verified");
        listener.onRewardVerify(true, 1, "coin", 0, "");

        assertEquals(Collections.singletonList("onRewardVerify"), events());
    }

    @Test
    public void playWithNothingLoadedSendsVideoError() throws Exception {
        TestGame.start();

        JSNativeCommon.PlayGMAD("");
        JSNativeCommon.PlayTapAD("");
        // With nothing loaded, each of the three play paths answers with onVideoError rather than
        // staying silent.
        JSNativeCommon.PlayVideoAd("");

        assertEquals(Arrays.asList("onVideoError", "onVideoError", "onVideoError"), events());
    }

    @Test
    public void ttAdManagerHolderServesTheManagerOnceInitAndBuildsTheSlot() throws Exception {
        Activity activity = TestGame.start();
        // mAdSlot is private, so it is read by reflection; being null before init shows that the
        // holder's init is what builds the slot.
        Field adSlot = JSNativeCommon.class.getDeclaredField("mAdSlot");
        adSlot.setAccessible(true);
        // Asking for the manager before init throws.
        assertThrows(RuntimeException.class, TTAdManagerHolder::get);
        assertNull(adSlot.get(null));

        TTAdManagerHolder.init(activity);
        // Idles the looper so the stub TTAdSdk's posted success callback runs.
        TestGame.scripts();

        assertTrue(TTAdManagerHolder.isInitSuccess());
        // The holder hands out the SDK's own manager instance.
        assertSame(TTAdSdk.getAdManager(), TTAdManagerHolder.get());
        assertNotNull(adSlot.get(null));
    }
}

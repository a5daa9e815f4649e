/*
 * Drives the cloud save manager and judges each call only by the single script it sends back to
 * the game. save writes a temp file, uploads it and pulls the new objectId out of the callback.
 * inquire lists the saves and splits them on '~'. The tests chain these helpers, so each check
 * relies on saves made earlier in the same test. Every test calls TestGame.start first, which also
 * drains startup output.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapSaveGameManagerTest {

    /**
     * Every callback script starts with this prefix; because of the JS && short-circuit, the call
     * does nothing when NativeJavaBridge is not defined.
     */
    private static final String JS = "typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The tests match listings with anyMatch, or count them first, instead of assuming that the
     * list holds only this test's saves.
     */
    private final TapSaveGameManager saves = TapSaveGameManager.Instance();

    /** Saves a file holding text and returns the save's objectId, read from the scripts' callback. */
    private String save(String text, String desc) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The summary "12.5_3_cover.png" is expected to come back as played time 12.5 and progress
        // 3 in the callback, followed by digits for createdAt.
        saves.UpdateCloudSaveData(file.getPath(), "slot", desc, "1700000000000", "12.5_3_cover.png");
        List<String> scripts = TestGame.scripts();
        assertEquals(1, scripts.size());
        // The expected shape is status 1, an underscore, then the captured objectId (word
        // characters), desc, 12.5, 3 and createdAt, joined by '@'; Pattern.quote keeps the dots
        // and parentheses of the prefix literal.
        Matcher m = Pattern.compile(Pattern.quote(JS + "CallBack_TapTapUpdateSaveData('1_") + "(\\w+)@"
                + Pattern.quote(desc) + "@12\\.5@3@\\d+'\\);").matcher(scripts.get(0));
        assertTrue(scripts.get(0), m.matches());
        return m.group(1);
    }

    /** The saves the scripts get listed, each as id@desc@playedTime@progress@createdAt. */
    private List<String> inquire() {
        saves.InquireCloundSaveData();
        List<String> scripts = TestGame.scripts();
        assertEquals(1, scripts.size());
        Matcher m = Pattern.compile(Pattern.quote(JS + "CallBack_TapTapInquireCloudSaveData('1_") + "(.*)'\\);").matcher(scripts.get(0));
        assertTrue(scripts.get(0), m.matches());
        // An empty payload means there are no saves; without this check, "".split("~") would give
        // a one-element list holding an empty string.
        return m.group(1).isEmpty() ? Collections.<String>emptyList() : Arrays.asList(m.group(1).split("~"));
    }

    @Test
    public void updateCloudSaveDataSavesTheFileOrReportsFailure() throws Exception {
        TestGame.start();
        save("{\"level\":1}", "first");

        // A path with no file behind it must fail, giving status 0 with nothing after the
        // underscore.
        saves.UpdateCloudSaveData(new File(folder.getRoot(), "missing").getPath(), "slot", "d", "1700000000000", "1_1_c");

        assertEquals(Collections.singletonList(JS + "CallBack_TapTapUpdateSaveData('0_');"), TestGame.scripts());
    }

    @Test
    public void inquireListsEverySave() throws Exception {
        TestGame.start();
        String a = save("a", "one");
        String b = save("b", "two");

        List<String> listed = inquire();

        assertTrue(listed.toString(), listed.stream().anyMatch(s -> s.matches(a + "@one@12\\.5@3@\\d+")));
        assertTrue(listed.toString(), listed.stream().anyMatch(s -> s.matches(b + "@two@12\\.5@3@\\d+")));
    }

    @Test
    public void getTapGameSaveDataSendsTheFileEscapedOrEmptyForUnknownId() throws Exception {
        TestGame.start();
        // The text holds a quote and a newline, so the recovered script must carry it\'s and \n
        // for the single-quoted JS literal to stay intact.
        String id = save("it's\n", "text");
        inquire();

        saves.GetTapGameSaveData(id);
        assertEquals(Collections.singletonList(JS + "CallBackCCC_TapTapRecoverCloudSaveData('it\\'s\\n');"), TestGame.scripts());

        // An id that matches no save gives an empty string rather than a failure status.
        saves.GetTapGameSaveData("unknown");
        assertEquals(Collections.singletonList(JS + "CallBackCCC_TapTapRecoverCloudSaveData('');"), TestGame.scripts());
    }

    @Test
    public void updateSaveDataNeedDeleteRemovesThatSave() throws Exception {
        TestGame.start();
        String id = save("old", "old");

        saves.UpdateSaveDataNeedDeleteCloudSaveData(id);

        assertEquals(Collections.singletonList(JS + "CallBackCCC_TapTapUpdateToDeleteCloudSaveData('1_" + id + "');"), TestGame.scripts());
        // After the delete callback, the id must not appear in any later listing.
        assertFalse(inquire().toString().contains(id));
    }

    @Test
    public void deleteCloudSaveDataDeletesEveryListedSave() throws Exception {
        TestGame.start();
        save("a", "one");
        save("b", "two");
        // The saves are counted rather than assumed to be two: one status-1 callback is expected
        // per listed save, and the listing must be empty afterwards.
        int listed = inquire().size();

        saves.DeleteCloudSaveData();

        assertEquals(Collections.nCopies(listed, JS + "CallBackCCC_TapTapDeleteCloudSaveData('1');"), TestGame.scripts());
        assertEquals(Collections.emptyList(), inquire());
    }
}

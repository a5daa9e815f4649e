/*
 * A helper shared by the Robolectric tests: start launches whatever activity the manifest marks as
 * the launcher, and scripts is the one place where engine input is read back. What the engine
 * received is read from log lines under the bridge's tag. Reading them therefore means idling the
 * main looper first and then draining ShadowLog.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does, and reads what reached the engine. */
public final class TestGame {

    /** The launcher's intent for this package, as the package manager resolves it. */
    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Activity start() throws ClassNotFoundException {
        Intent intent = launchIntent();
        // The class is resolved from the intent rather than named directly, so the start follows
        // whatever the manifest declares.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, intent).setup().get();
        // Drains the startup output, so each test sees only scripts from its own calls.
        scripts();
        return activity;
    }

    /** Runs the main looper (the engine's GL thread here), then returns and forgets the scripts the engine got. */
    public static List<String> scripts() {
        // Queued work runs first; without this, scripts still waiting in the queue would be missed
        // and would show up in the next read instead.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        // Clearing the log means each call returns only new scripts, so a second call with nothing
        // new gives an empty list.
        ShadowLog.clear();
        return scripts;
    }
}

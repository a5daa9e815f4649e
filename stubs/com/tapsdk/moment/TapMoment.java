// Stand-in for the community window: no window is drawn. It keeps whether the window is open and
// reports each open, close and notification fetch through the callback, posted to the main looper
// as the host calls back later.
package com.tapsdk.moment;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class TapMoment {

    public static final int ORIENTATION_DEFAULT = -1;
    public static final int ORIENTATION_PORTRAIT = 1;

    /** The window opened; msg is the scene it opened on, or "" for the main page. */
    public static final int CODE_WINDOW_OPENED = 100;
    /** The window closed; msg is "". */
    public static final int CODE_WINDOW_CLOSED = 200;
    /** The notification fetch finished; msg is the count of unread notifications. */
    public static final int CODE_NOTIFICATION_COUNT = 300;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    private static TapMomentCallback callback;
    private static boolean open;

    public static void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    /**
     * The orientation is ignored, since no window is drawn.
     */
    public static void open(int orientation) {
        open = true;
        report(CODE_WINDOW_OPENED, "");
    }

    /**
     * The uri and orientation are ignored; only the scene_id entry of params reaches the callback.
     */
    public static void directlyOpen(int orientation, String uri, Map<String, String> params) {
        open = true;
        String sceneId = params.get("scene_id");
        report(CODE_WINDOW_OPENED, sceneId == null ? "" : sceneId);
    }

    public static void close() {
        if (open) {
            open = false;
            report(CODE_WINDOW_CLOSED, "");
        }
    }

    public static void closeWithConfirmWindow(String title, String message) {
        // No one is there to answer the confirm window, so it closes as if confirmed.
        close();
    }

    public static void fetchNotification() {
        // Nothing here posts a notification, so none is ever unread.
        report(CODE_NOTIFICATION_COUNT, "0");
    }

    private static void report(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(code, msg);
                }
            }
        });
    }
}

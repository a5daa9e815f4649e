/*
 * Connects a host game to the anti-addiction kit and drives its dialogs for identity checks,
 * play-time reminders and pay limits. init stores the client id and host callback, registers a
 * signed HTTP client with Skynet and, when the kit is not yet initialized, turns kit result codes
 * into reminder dialogs and host callbacks. startup then fetches the common config off the main
 * thread and, back on the main thread, queries the user's identify state, which leads to a login,
 * a reminder, or a real-name or authorization dialog. Every dialog opens on the activity held in
 * one shared weak reference, which the entry points refresh whenever a different activity is
 * passed. Failed lookups and logins open a retry alert that calls back into the same flow.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.AntiAddictionCallback;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.AntiAddictionLoginCallback;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.IdentifyState;
import com.tapsdk.antiaddiction.entities.TwoTuple;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.IdentifyResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;
import com.tapsdk.antiaddiction.models.ConfigModel;
import com.tapsdk.antiaddiction.reactor.Subscriber;
import com.tapsdk.antiaddiction.reactor.Subscription;
import com.tapsdk.antiaddiction.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tapsdk.antiaddiction.reactor.schedulers.Schedulers;
import com.tapsdk.antiaddiction.settings.AntiAddictionSettings;
import com.tapsdk.antiaddiction.skynet.NetServerErrorChecker;
import com.tapsdk.antiaddiction.skynet.Skynet;
import com.tapsdk.antiaddiction.skynet.logging.HttpLoggingInterceptor;
import com.tapsdk.antiaddiction.skynet.okhttp3.Interceptor;
import com.tapsdk.antiaddiction.skynet.okhttp3.OkHttpClient;
import com.tapsdk.antiaddiction.skynet.okhttp3.Request;
import com.tapsdk.antiaddiction.skynet.okhttp3.Response;
import com.tapsdk.antiaddiction.skynet.retrofit2.Retrofit;
import com.tapsdk.antiaddiction.skynet.retrofit2.adapter.converter.gson.GsonConverterFactory;
import com.tapsdk.antiaddiction.skynet.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.tapsdk.antiaddiction.utils.AntiAddictionLogger;
import com.tapsdk.antiaddiction.utils.FileUtils;
import com.tapsdk.antiaddictionui.entities.AccessToken;
import com.tapsdk.antiaddictionui.utils.ActivityUtils;
import com.tapsdk.antiaddictionui.utils.TapSDKHelper;
import com.tapsdk.antiaddictionui.widget.AntiAlertDialog;
import com.tapsdk.antiaddictionui.widget.AntiToastManager;
import com.tapsdk.antiaddictionui.widget.DialogGameHealthReminder;
import com.tapsdk.antiaddictionui.widget.DialogGameRealName;
import com.tapsdk.antiaddictionui.widget.DialogTapAuthorization;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class AntiAddictionUIImpl implements IAntiAddictionUI {
    /**
     * Shared by every startup call; the Boolean its fetchAndSetupCommonConfigAsync emits decides
     * whether the identify-state query runs.
     */
    private final ConfigModel configModel = new ConfigModel();

    /**
     * Kept so a new startup call can unsubscribe a config fetch still in flight, leaving only the
     * latest call to reach checkUserAuthIdentify.
     */
    private Subscription startUpSubscription;

    /**
     * Set at the end of init; once true, later init calls return at once, keeping the first client
     * id, host callback and HTTP client.
     */
    private boolean initialized = false;
    /**
     * Client id from init, passed to every kit query and dialog factory; it stays empty if startup
     * runs before init.
     */
    String clientId = "";

    private boolean useMock = false;

    /**
     * User identifier from the latest startup call; the kit-driven reminders in init and the
     * pay-limit reminder use it because their callbacks do not carry one.
     */
    private String currentUserIdentifier = "";
    /**
     * Set when code 500 arrives for a user whose age limit is not 18; the next enterGame from a
     * kit reminder then reports 500 to the host, marks ready and clears the flag, so the report
     * happens once per flag.
     */
    private boolean noticeGameCanPlay = false;
    /**
     * Becomes true either directly on code 500 with an age limit of 18 or after the deferred
     * enterGame; nothing in this class sets it back to false.
     */
    private boolean isReady = false;
    /**
     * Token JSON captured in startup when useTapLogin is requested; the request interceptor parses
     * it on every call, so a later startup changes the credentials without rebuilding the client.
     * A startup without that request leaves the previous value in place.
     */
    private String currentTapTokenJsonStr = "";
    /**
     * Weak so dialogs never keep a finished activity alive; entry points replace it only when a
     * different activity arrives, and callbacks open dialogs on whatever it holds when they fire,
     * not on the activity that scheduled them.
     */
    WeakReference<Activity> currentActivityWeakReference = null;

    /**
     * Host callback from init, also used by dialog close handlers to report 9002; those handlers
     * null-check it because it is unset until init runs.
     */
    AntiAddictionUICallback mAntiAddictionUICallback;

    /**
     * 查询用户实名认证信息
     */
    private void checkUserAuthIdentify(final Activity activity, final String userIdentifier, final boolean useTapLogin) {
        // A dead activity ends the check silently, with no lookup and no dialog.
        if (ActivityUtils.isActivityNotAlive(activity)) return;
        // Refreshing here matters for retries: the retry alert passes whatever the reference
        // holds, so a newer activity takes over.
        if (currentActivityWeakReference == null || currentActivityWeakReference.get() != activity) {
            currentActivityWeakReference = new WeakReference<>(activity);
        }

        // The branches below are tried in order, so authState 0 and 1 are handled before the
        // auth-record test is reached.
        AntiAddictionKit.fetchUserIdentifyState(clientId, userIdentifier, new com.tapsdk.antiaddiction.Callback<IdentifyState>() {
            @Override
            public void onSuccess(IdentifyState realNameState) {
                AntiAddictionLogger.d("checkUserAuthIdentify:" + "[real name state:" + realNameState + "]");
                // With authState 0 the returned token and age limit are enough to log in without
                // any dialog; a failed login goes to the retry alert.
                if (realNameState.authState == 0) {
                    AntiAddictionKit.login(userIdentifier, realNameState.antiAddictionToken, realNameState.ageLimit, new AntiAddictionLoginCallback() {
                        @Override
                        public void onSuccess() {
                            //
                        }

                        @Override
                        public void onError(Throwable error) {
                            showLoginFailAndTryAgain(error, userIdentifier);
                        }
                    });
                } else if (realNameState.authState == 1) {
                    //年龄检测中
                    if (currentActivityWeakReference == null)
                        return;
                    // All three actions of this reminder are empty, so pressing them does nothing
                    // further in this class.
                    openReminderDialog(currentActivityWeakReference.get(), userIdentifier, 1002, "", "", "", "", new DialogGameHealthReminder.Callback() {
                        @Override
                        public void enterGame() {
                        }

                        @Override
                        public void confirmNotice() {
                        }

                        @Override
                        public void navigateToRealName() {
                        }
                    });
                } else if (!realNameState.hasAuthRecord) {
                    //跳转实名界面
                    if (currentActivityWeakReference == null)
                        return;

                    // Without an auth record, the authorization dialog is used only when startup
                    // kept useTapLogin true; otherwise the real-name dialog opens with
                    // peekAuthRecord false.
                    if (useTapLogin) {
                        navigateToTapTapFastCertification(currentActivityWeakReference.get(), userIdentifier);
                    } else {
                        navigateToAuthIdentifier(currentActivityWeakReference.get(), userIdentifier, false);
                    }
                } else {
                    // Any other state that has an auth record opens the real-name dialog with
                    // peekAuthRecord true.
                    navigateToAuthIdentifier(currentActivityWeakReference.get(), userIdentifier, true);
                }
            }

            @Override
            public void onError(Throwable error) {
                AntiAddictionLogger.e("checkUserAuthIdentify: onError:" + error.getMessage());
                if (currentActivityWeakReference == null)
                    return;
                if (ActivityUtils.isActivityNotAlive(currentActivityWeakReference.get()))
                    return;

                // 从缓存中取账号信息
                TwoTuple<String, Integer> result = AntiAddictionSettings.getInstance().getCachedUserInfo(activity, userIdentifier);
                // On a lookup failure the cached token and age limit for this user are tried; for
                // example a non-empty cached token with 18 logs in with those values and returns,
                // while a cached 16 or no cache falls through to the retry alert.
                if (result != null && result.firstParam != null && !result.firstParam.isEmpty()) {
                    if (result.secondParam == 18) {
                        AntiAddictionKit.login(userIdentifier, result.firstParam, result.secondParam, new AntiAddictionLoginCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Throwable error) {
                                showLoginFailAndTryAgain(error, userIdentifier);
                            }

                        });
                        // Returning here keeps the retry alert from opening alongside the cached
                        // login.
                        return;
                    }
                }

                // The strings come from the activity passed in, while the alert opens on the weak
                // reference's current activity.
                String content = activity.getString(R.string.antiaddictionui_fetch_realname_fail);
                String confirmText = activity.getString(R.string.antiaddictionui_retry);
                // Confirming reruns the whole lookup with the same user and login path; each new
                // failure lands here again, so the alert repeats until a lookup succeeds or a
                // cached login is used.
                AntiAlertDialog.openAlert(currentActivityWeakReference.get(), "", content, confirmText, new Callback0() {
                    @Override
                    public void onResult() {
                        //重新查询
                        checkUserAuthIdentify(currentActivityWeakReference.get(), userIdentifier, useTapLogin);
                    }
                }, false);
            }
        });
    }

    @Override
    public void init(final Activity activity, String clientId, AntiAddictionFunctionConfig functionConfig, final AntiAddictionUICallback callback) {
        // Repeat calls are ignored, so the client id, callback and HTTP client registration come
        // from the first call only.
        if (initialized) return;
        this.clientId = clientId;
        this.mAntiAddictionUICallback = callback;
        // The HTTP client is registered on the first init even when the kit was already
        // initialized elsewhere.
        initSkynet(activity, callback);
        if (currentActivityWeakReference == null || currentActivityWeakReference.get() != activity) {
            currentActivityWeakReference = new WeakReference<>(activity);
        }
        // When the kit is already initialized, no listener is passed here, so none of the code
        // mapping below runs for this instance, yet initialized still becomes true at the end.
        if (!AntiAddictionKit.initialized()) {
            AntiAddictionKit.init(activity, clientId, functionConfig, new AntiAddictionCallback() {
                @Override
                public void onCallback(int code, Map<String, Object> map) {
                    AntiAddictionLogger.d("AntiAddiction result:" + code + "," + (map != null ? map.toString() : ""));
                    switch (code) {
                        case 500:
                            // 成年用户直接进入游戏，否则等待提示框中的进入游戏
                            if (AntiAddictionKit.currentUserAgeLimit() == 18) {
                                // The host hears 500 and isReady flips before enterGame is called
                                // on the kit.
                                callback.onCallback(500, null);
                                isReady = true;
                                AntiAddictionKit.enterGame();
                            } else {
                                // Other ages wait for the reminder's enterGame handler below to
                                // report 500.
                                noticeGameCanPlay = true;
                            }
                            break;
                        // Codes 1000, 1001 and 9002 are forwarded with a null map, dropping any
                        // map the kit sent.
                        case 1000:
                            callback.onCallback(1000, null);
                            break;
                        case 1001:
                            callback.onCallback(1001, null);
                            break;
                        // These three codes share one reminder path; the inner switch picks the
                        // dialog type, e.g. 1030 gives type 1003 with only a confirm text, while
                        // 1050 gives type 1001 with both a cancel and a confirm text.
                        case 1050:
                        case 1030:
                        case 1095:
                            int type = 0;
                            switch (code) {
                                case 1050:
                                    type = 1001;
                                    break;
                                case 1030:
                                    type = 1003;
                                    break;
                                case 1095:
                                    type = 1004;
                                    break;
                            }
                            String title = "";
                            String description = "";
                            String confirmText = "";
                            String cancelText = "";
                            // Title and description come from the kit's map when present; a null
                            // map or missing keys leave them empty.
                            if (map != null) {
                                title = map.containsKey("title") ? (String) map.get("title") : "";
                                description = map.containsKey("description") ? (String) map.get("description") : "";
                            }

                            switch (type) {
                                case 1001:
                                    cancelText = "退出游戏";
                                    confirmText = "去实名";
                                    break;
                                case 1003:
                                    confirmText = "退出游戏";
                                    break;
                                case 1004:
                                    confirmText = "进入游戏";
                                    break;
                            }
                            // With no recorded activity the method returns here, so neither the
                            // dialog nor the forwarding of the code below happens.
                            if (currentActivityWeakReference == null)
                                return;
                            // The reminder uses the user from the latest startup, since the kit
                            // callback does not supply one.
                            openReminderDialog(currentActivityWeakReference.get(), currentUserIdentifier, type, title, description, cancelText, confirmText, new DialogGameHealthReminder.Callback() {
                                @Override
                                public void enterGame() {
                                    // enterGame reports 500 only if code 500 arrived earlier for a
                                    // user whose age limit was not 18; otherwise pressing it
                                    // changes nothing here.
                                    if (noticeGameCanPlay) {
                                        isReady = true;
                                        callback.onCallback(500, null);
                                        noticeGameCanPlay = false;
                                    }

                                }

                                @Override
                                public void confirmNotice() {

                                }

                                @Override
                                public void navigateToRealName() {
                                }
                            });
                            // The host receives the original code and map right after the dialog
                            // is requested, not after the user answers it.
                            callback.onCallback(code, map);
                            break;
                        case 9002:
                            callback.onCallback(9002, null);
                            break;
                    }
                }
            });
        }
        AntiAddictionLogger.d("init success");
        // Set once the kit init call returns, not when its callback fires, so isInitialized says
        // nothing about the kit's result.
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Shows the authorization dialog for the useTapLogin path and wires its outcomes: a switch to
     * the real-name dialog, an under-review notice, a close, or a direct identify result.
     */
    private void navigateToTapTapFastCertification(final Activity activity, final String useIdentifier) {

        if (ActivityUtils.isActivityNotAlive(activity)) return;
        // The game name is read from AntiAddictionSettings when the dialog is built.
        DialogFragment dialog = DialogTapAuthorization.getInstance(clientId,
                AntiAddictionSettings.getInstance().getCommonConfig().gameName, useIdentifier, new DialogTapAuthorization.AuthorizationCallback() {
                    @Override
                    public void navigateToRealName() {
                        // Switching to manual entry opens the real-name dialog with peekAuthRecord
                        // false; its success logs in with the returned token and age limit.
                        DialogFragment gameRealName = DialogGameRealName.getInstance(clientId, useIdentifier, false, new DialogGameRealName.RealNameResultCallback() {
                            @Override
                            public void onRealNameSuccess(IdentifyResult result) {
                                AntiAddictionKit.login(useIdentifier, result.antiAddictionToken, result.ageLimit, new AntiAddictionLoginCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        showLoginFailAndTryAgain(error, useIdentifier);
                                    }
                                });
                            }

                            @Override
                            public void onCloseRealName() {
                                if (mAntiAddictionUICallback != null) {
                                    // Closing without a result reports 9002 to the host.
                                    mAntiAddictionUICallback.onCallback(9002, null);
                                }
                            }
                        });
                        if (!gameRealName.isAdded()) {
                            gameRealName.show(activity.getFragmentManager(), "DialogGameRealName");
                        }

                    }

                    @Override
                    public void navigateToUnderReview() {
                        // The under-review notice reuses type 1002; its confirm action calls
                        // System.exit(0), ending the whole process, while its other actions do
                        // nothing.
                        if (ActivityUtils.isActivityNotAlive(activity)) return;
                        DialogFragment gameRealName = DialogGameHealthReminder.getInstance(
                                clientId, useIdentifier, 1002, "", "",
                                "", "", new DialogGameHealthReminder.Callback() {
                                    @Override
                                    public void enterGame() {
                                    }

                                    @Override
                                    public void confirmNotice() {
                                        System.exit(0);
                                    }

                                    @Override
                                    public void navigateToRealName() {
                                    }
                                });
                        if (!gameRealName.isAdded()) {
                            gameRealName.show(activity.getFragmentManager(), "DialogGameRealName");
                        }
                    }

                    @Override
                    public void onCloseRealName() {
                        if (mAntiAddictionUICallback != null) {
                            mAntiAddictionUICallback.onCallback(9002, null);
                        }
                    }

                    @Override
                    public void onRealNameSuccess(IdentifyResult result) {
                        // Only identifyState 0 logs in; any other state from the authorization
                        // flow is dropped without a dialog or host callback.
                        if (result.identifyState == 0) {
                            AntiAddictionKit.login(useIdentifier, result.antiAddictionToken, result.ageLimit, new AntiAddictionLoginCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Throwable error) {
                                    showLoginFailAndTryAgain(error, useIdentifier);
                                }
                            });
                        }
                    }
                });
        // isAdded skips show when the fragment returned by getInstance is already attached.
        if (!dialog.isAdded()) {
            dialog.show(activity.getFragmentManager(), "DialogTapAuthorization");
        }
    }

    /**
     * 跳转到实名
     */
    private void navigateToAuthIdentifier(final Activity activity, final String useIdentifier, boolean peekAuthRecord) {
        // peekAuthRecord is passed straight to the dialog; checkUserAuthIdentify sets it true only
        // when an auth record exists.
        if (ActivityUtils.isActivityNotAlive(activity)) return;

        DialogFragment gameRealName = DialogGameRealName.getInstance(clientId, useIdentifier, peekAuthRecord, new DialogGameRealName.RealNameResultCallback() {
            @Override
            public void onRealNameSuccess(IdentifyResult result) {
                // A successful entry logs in with the returned token and age limit; a login
                // failure goes to the retry alert.
                AntiAddictionKit.login(useIdentifier, result.antiAddictionToken, result.ageLimit, new AntiAddictionLoginCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        showLoginFailAndTryAgain(error, useIdentifier);
                    }
                });
            }

            @Override
            public void onCloseRealName() {
                // Closing the dialog without finishing reports 9002, the same code the other close
                // handlers use.
                if (mAntiAddictionUICallback != null) {
                    mAntiAddictionUICallback.onCallback(9002, null);
                }
            }
        });
        if (!gameRealName.isAdded()) {
            gameRealName.show(activity.getFragmentManager(), "DialogGameRealName");
        }

    }

    /**
     * 沉迷限制提示信息
     */
    private void openReminderDialog(final Activity activity, final String useIdentifier, int type, String title, String description, String cancelText, String confirmText, DialogGameHealthReminder.Callback callback) {
        // Every reminder type goes through this helper, so a dead activity suppresses any of them
        // silently.
        if (ActivityUtils.isActivityNotAlive(activity)) return;

        DialogFragment reminder = DialogGameHealthReminder.getInstance(clientId, useIdentifier, type, title, description, cancelText, confirmText, callback);
        if (!reminder.isAdded()) {
            reminder.show(activity.getFragmentManager(), "DialogGameRealName");
        }
    }

    /**
     * Retry path for any failed kit login: it logs the error, then offers an alert whose confirm
     * calls the kit's two-argument login, which takes only the user identifier; each further
     * failure recurses here and opens a new alert.
     */
    final void showLoginFailAndTryAgain(Throwable throwable, final String userIdentifier) {
        AntiAddictionLogger.e("checkUserAuthIdentify: onError:" + throwable.getMessage());
        // Without a live activity the failure is only logged.
        if (currentActivityWeakReference == null)
            return;
        if (ActivityUtils.isActivityNotAlive(currentActivityWeakReference.get()))
            return;

        Activity activity = currentActivityWeakReference.get();
        String content = activity.getString(R.string.antiaddictionui_fetch_realname_fail);
        String confirmText = activity.getString(R.string.antiaddictionui_retry);
        AntiAlertDialog.openAlert(currentActivityWeakReference.get(), "", content, confirmText, new Callback0() {
            @Override
            public void onResult() {
                AntiAddictionKit.login(userIdentifier, new AntiAddictionLoginCallback() {
                    @Override
                    public void onSuccess() {
                        //不需要处理
                    }

                    @Override
                    public void onError(Throwable error) {
                        showLoginFailAndTryAgain(error, userIdentifier);
                    }
                });
            }
        }, false);
    }

    /**
     * Must follow init: it relies on clientId, and requests through the registered client read the
     * token captured here.
     */
    @Override
    public void startup(final Activity activity, boolean useTapLogin, final String userIdentifier) {
        this.currentUserIdentifier = userIdentifier;

        // If useTapLogin is requested but no token JSON is available, the call falls back to the
        // plain real-name path.
        if (useTapLogin) {
            currentTapTokenJsonStr = TapSDKHelper.getTapTokenJSONStr();
        }

        if (TextUtils.isEmpty(currentTapTokenJsonStr)) {
            useTapLogin = false;
        }

        // Copied to a final local because the anonymous subscriber below cannot capture the
        // reassigned parameter.
        final boolean postUseTapLogin = useTapLogin;
        if (currentActivityWeakReference == null || currentActivityWeakReference.get() != activity) {
            currentActivityWeakReference = new WeakReference<>(activity);
        }
        // Cancelling an unfinished fetch keeps two startups from both reaching the identify check.
        if (startUpSubscription != null && !startUpSubscription.isUnsubscribed()) {
            startUpSubscription.unsubscribe();
        }
        // The config fetch runs on a new thread and its results are observed on the main thread,
        // so the loading indicator and dialogs are driven from the UI thread.
        startUpSubscription = configModel.fetchAndSetupCommonConfigAsync(activity, clientId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs during subscribe on the caller's thread; the weak reference
                        // was refreshed just above, so it holds the caller's activity.
                        AntiToastManager.instance().showLoading(currentActivityWeakReference.get());
                        AntiAddictionLogger.d("AntiAddiction startUp onStart");
                    }

                    @Override
                    public void onCompleted() {
                        AntiAddictionLogger.d("AntiAddiction startUp onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch only hides the loading indicator and logs; the identify
                        // check never runs, so the host gets no callback from this path.
                        AntiToastManager.instance().dismissLoading();
                        AntiAddictionLogger.e("AntiAddiction startUp " + (!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : e.getClass().getSimpleName()));
                    }

                    @Override
                    public void onNext(Boolean success) {
                        AntiAddictionLogger.d("AntiAddiction startUp onNext");
                        AntiToastManager.instance().dismissLoading();
                        // Only true continues to the identify check; false is logged and otherwise
                        // ignored.
                        if (success) {
                            if (currentActivityWeakReference == null)
                                return;
                            checkUserAuthIdentify(currentActivityWeakReference.get(), userIdentifier, postUseTapLogin);
                        } else {
                            AntiAddictionLogger.e("AntiAddiction startUp shouldn't appear here");
                        }
                    }
                });
    }

    @Override
    public void submitPayResult(long amount, com.tapsdk.antiaddiction.Callback<SubmitPayResult> callback) {
        // Passed straight to the kit, and the host's callback receives the kit result directly.
        AntiAddictionKit.submitPayResult(amount, callback);
    }

    @Override
    public void checkPayLimit(final Activity activity, long amount, final Callback<CheckPayResult> callback) {

        // Kept current so the pay-limit reminder opens on the activity that asked.
        if (currentActivityWeakReference == null || currentActivityWeakReference.get() != activity) {
            currentActivityWeakReference = new WeakReference<>(activity);
        }

        AntiAddictionKit.checkPayLimit(amount, new com.tapsdk.antiaddiction.Callback<CheckPayResult>() {

            @Override
            public void onSuccess(final CheckPayResult result) {
                // Both outcomes reach the host through onSuccess, so the host must read
                // result.status to tell allowed from blocked; only the blocked case also shows
                // reminder type 1005.
                if (result.status) {
                    callback.onSuccess(result);
                } else {
                    // The host gets the blocked result at once; the reminder only informs, so
                    // pressing confirm delivers nothing more.
                    callback.onSuccess(result);

                    if (currentActivityWeakReference == null)
                        return;

                    // 显示游戏充值额度相关限制信息
                    openReminderDialog(
                            currentActivityWeakReference.get(),
                            currentUserIdentifier,
                            1005,
                            result.title,
                            result.description,
                            "",
                            activity.getString(R.string.antiaddictionui_return_game),
                            new DialogGameHealthReminder.Callback() {
                                // All three dialog actions are empty, so closing the reminder has
                                // no further effect.
                                @Override
                                public void enterGame() {

                                }

                                @Override
                                public void confirmNotice() {

                                }

                                @Override
                                public void navigateToRealName() {
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable error) {
                // Kit errors go to the host unchanged, with no dialog.
                callback.onError(error);
            }
        });
    }

    private static String getMockResponse(Context context, Interceptor.Chain chain) {
        String url = chain.request().url().url().toString();

        AntiAddictionLogger.d("getMockResponse " + url);
        String someResponse = "";
        if (url.contains("/account/idcard/v1")) {
            someResponse = FileUtils.getJsonFromAssetsFile(context, "mock_taptap_identify_info.json");

        }
        return someResponse;
    }

    /**
     * Builds the HTTP client for the open service on the first init and registers its Retrofit
     * under Skynet.RETROFIT_FOR_TAPTAP_OPEN_SERVICE for later lookups.
     */
    private void initSkynet(final Activity activity, final AntiAddictionUICallback callback) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and bodies of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is parsed per request, so updates from startup apply without
                // rebuilding the client.
                AccessToken accessToken = new AccessToken(currentTapTokenJsonStr);

                // An empty access token reports 1000 to the init callback and aborts the request
                // by throwing before anything is sent.
                if (TextUtils.isEmpty(accessToken.accessToken)) {
                    callback.onCallback(1000, null);
                    throw new RuntimeException("taptap accessToken invalid");
                }

                Request originalRequest = chain.request();

                // The Authorization header is computed from the request URL, method, key id and
                // MAC key, so it is built from the same request that proceeds.
                Request signedRequest = originalRequest
                        .newBuilder()
                        .header("User-Agent", TapTapSignUtil.getUA())
                        .header("Authorization", TapTapSignUtil.getAuthorization(originalRequest.url().toString(), originalRequest.method(), accessToken.kid, accessToken.macKey))
                        .build();
                return chain.proceed(signedRequest);
            }
        });

        // Added after the signing interceptor, so OkHttp runs it second and its log shows the
        // signed headers.
        httpClientBuilder.addInterceptor(interceptor);

        // Responses are decoded with Gson together with NetServerErrorChecker, and calls are
        // adapted to the reactor types by the RxJava call adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://openapi.taptap.com")
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(Collections.singletonList(new NetServerErrorChecker())))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        Skynet.getInstance().registerRetrofit(Skynet.RETROFIT_FOR_TAPTAP_OPEN_SERVICE, retrofit);
    }

}

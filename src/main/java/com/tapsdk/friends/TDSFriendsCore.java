/*
 * Acts as the single entry point for friend, follow, block, search, rich presence and invitation
 * features on top of the LeanCloud user and friendship APIs. One lazily built instance guards each
 * public call behind an init flag and the platform's login state. Work then either goes straight
 * to LeanCloud through RxJava observers or is handed to service singletons for search, rich
 * presence, config and third-party lists, with outcomes reported through Callback or ListCallback.
 * init must run once first, and online is meant to follow a login: it loads the game config, may
 * open the websocket, and replays share messages cached while not ready. Short-code variants
 * resolve the code to a user and then reuse the id-based method, so they get its checks as well.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.text.TextUtils;

import cn.leancloud.LCException;
import cn.leancloud.LCFriendship;
import cn.leancloud.LCFriendshipRequest;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSONObject;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.dao.FriendResultCache;
import com.tapsdk.friends.dao.ThirdPartyFriendCache;
import com.tapsdk.friends.entities.FriendRequestConfig;
import com.tapsdk.friends.entities.FriendResult;
import com.tapsdk.friends.entities.GameRichPresenceConfig;
import com.tapsdk.friends.entities.TDSFriendInfo;
import com.tapsdk.friends.entities.TDSFriendRichState;
import com.tapsdk.friends.entities.ThirdPartyFriendRequestConfig;
import com.tapsdk.friends.entities.ThirdPartyFriendResult;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.net.NetUtil;
import com.tapsdk.friends.service.ConfigService;
import com.tapsdk.friends.service.HandleMessageService;
import com.tapsdk.friends.service.QueryFriendService;
import com.tapsdk.friends.service.RichStateService;
import com.tapsdk.friends.service.SearchFriendService;
import com.tapsdk.friends.service.TDSFriendWSService;
import com.tapsdk.friends.service.ThirdPartyFriendService;
import com.tapsdk.friends.utils.LogUtil;
import com.tapsdk.friends.utils.ShareUtil;
import com.tds.common.entities.TapConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDSFriendsCore {

    /**
     * Game config from ConfigService. Once it is non-null and valid, getGameConfig answers from it
     * without a network call. online reads it to decide whether to open the websocket.
     */
    private GameRichPresenceConfig gameRichPresenceConfig;
    /**
     * Volatile so that a flag set by init on one thread is seen by calls on other threads. It is
     * set only after the activity and network layer are in place. No code here sets it back to
     * false, so a second init is ignored.
     */
    private volatile boolean hasInit = false;
    /**
     * Kept from the first init and returned by getTapConfig; it stays null until init runs.
     */
    private TapConfig tapConfig;
    /**
     * Share messages that arrived before init and login, keyed by action. A second message with
     * the same action replaces the first, so online replays only the latest one for each action.
     */
    private Map<String, Map<String, String>> shareMessageCache = new HashMap<>();
    /**
     * Base link for invitation links, set from outside through setShareLink.
     * generateFriendInvitationLink fails while it is null or empty.
     */
    private String shareLink;

    /**
     * Enum holder. The JVM builds the enum constant, and with it the one TDSFriendsCore, the first
     * time getInstance touches Singleton. Class initialization makes that happen once, even when
     * first calls run concurrently.
     */
    private enum Singleton {
        INSTANCE;
        private final TDSFriendsCore instance;

        Singleton() {
            instance = new TDSFriendsCore();
        }
    }

    public static TDSFriendsCore getInstance() {
        return Singleton.INSTANCE.instance;
    }

    private TDSFriendsCore() {
    }

    /**
     * True only when init has run and the platform reports a login. The init flag is checked
     * first, so the platform is not asked before setup.
     */
    private boolean checkInitAndLoginState() {
        if (hasInit) {
            return TDSFriendsPlatform.getInstance().hasLogin();
        }
        return false;
    }

    /**
     * Shared guard for the Tap user actions. It reports an init/login error, or an
     * invalid-parameter error for a null user or empty object id, through onFail and returns
     * false. Callers go ahead only on true.
     */
    private boolean checkLoginStateAndUser(TDSUser tapFriend, Callback callback) {
        // 判断是否初始化了 & 是否登录了
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }
        if (tapFriend == null || TextUtils.isEmpty(tapFriend.getObjectId())) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid tap friend"));
            }
            return false;
        }
        return true;
    }

    /**
     * Same guard for query configs. followUser and unfollowUser also pass a user id string here.
     * The parameter check is a null check only, so an empty string is not rejected by it.
     */
    private boolean checkLoginStateAndConfig(Object config, Callback callback) {
        // 判断是否初始化了 & 是否登录了
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return false;
        }
        if (config == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam("invalid config params"));
            }
            return false;
        }
        return true;
    }

    /**
     * 向目标用户发送好友请求
     *
     * @param userId   目标用户的ID
     * @param callback 结果回调,返回对象为Boolean类型，true表示请求成功
     */
    public void addFriend(String userId, Callback<Boolean> callback) {
        addFriend(userId, null, callback);
    }

    /**
     * 向目标用户发送好友请求
     *
     * @param userId     目标用户的ID
     * @param attributes 自定义数据
     * @param callback   结果回调,返回对象为Boolean类型，true表示请求成功
     */
    public void addFriend(String userId, Map<String, Object> attributes, Callback<Boolean> callback) {
        // 判断是否初始化了 & 是否登录了
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // A null or empty id is reported as an invalid parameter, and that id value is carried in
        // the error.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }

        try {
            // Builds a pointer to the target user from the id alone, without fetching the user.
            // The request is then sent from the current user with attributes, which may be null as
            // the two-argument overload passes.
            TDSUser targetUser = LCObject.createWithoutData(TDSUser.class, userId);
            // The emitted request object is not inspected. Any emission maps to success(true), and
            // any error is wrapped through TDSFriendError.throwError. The Disposable is ignored,
            // so the call can't be cancelled from here.
            TDSUser.getCurrentUser().applyFriendshipInBackground(targetUser, attributes).subscribe(new Observer<LCFriendshipRequest>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull LCFriendshipRequest tapFriendshipRequest) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (LCException exception) {
            if (callback != null) {
                callback.onFail(TDSFriendError.lcError(exception));
            }
        }
    }

    /**
     * 添加好友
     *
     * @param shortCode short code
     * @param attrs     自定义数据
     * @param callback  结果回调,返回对象为Boolean类型，true表示请求成功
     */
    public void addFriendByShortCode(String shortCode, Map<String, Object> attrs, Callback<Boolean> callback) {
        // Lookup failures are forwarded unchanged. On success, the found user's object id goes to
        // addFriend, which runs its init and empty-id checks again before sending.
        searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                addFriend(value.getUser().getObjectId(), attrs, callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 检查与目标用户是否为好友
     *
     * @param userId   目标用户的ID
     * @param callback 结果回调,返回对象为Boolean类型，true表示是好友
     */
    public void checkFriendship(String userId, Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }

        // Counts the current user's friendship records whose followee is the target. Any count
        // above zero means friends: 1 gives true, 0 gives false.
        LCQuery<LCFriendship> query = TDSUser.getCurrentUser().friendshipQuery();
        try {
            // createWithoutData can throw LCException before the query starts, which is why the
            // filter and subscribe sit inside the try.
            query.whereEqualTo("followee", LCObject.createWithoutData(TDSUser.class, userId));
            query.countInBackground().subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull Integer count) {
                    if (callback != null) {
                        callback.onSuccess(count.intValue() > 0);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (LCException exception) {
            if (callback != null) {
                callback.onFail(TDSFriendError.lcError(exception));
            }
        }
    }

    /**
     * 按照short code检查是否为好友，找不到用户时返回false
     *
     * @param code     user的short code
     * @param callback 结果回调,返回对象为Boolean类型，true表示是好友
     */
    public void checkFriendshipByShortCode(String code, Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        if (TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(" checkFriendship invalid code"));
            }
            return;
        }

        // Unlike the other short-code methods, a failed lookup is answered with success(false). A
        // user that can't be found and a search error both read as "not friends" here.
        searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                checkFriendship(value.getUser().getObjectId(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }
        });
    }

    /**
     * 从服务器获取当前用户的好友关系列表，包括他们的多渠道信息
     *
     * @param skip  偏移值
     * @param limit 查询数量
     */
    private void getFriendListFromServer(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        // Pages the current user's friendship records with the given skip and limit. For example,
        // skip 20 with limit 10 asks for the third page of ten.
        LCQuery<LCFriendship> tapFriendshipLCQuery = TDSUser.getCurrentUser().friendshipQuery();
        tapFriendshipLCQuery.setSkip(skip);
        tapFriendshipLCQuery.setLimit(limit);

        tapFriendshipLCQuery.findInBackground().subscribe(new Observer<List<LCFriendship>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull List<LCFriendship> tapFriendships) {
                // A null or empty page ends here with an empty list, and the rich presence service
                // is not called.
                if (tapFriendships == null || tapFriendships.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<TDSFriendInfo>());
                    }
                    return;
                }

                List<TDSUser> tapFriends = new ArrayList<>();
                List<String> userIds = new ArrayList<>();
                // Skips null records and records whose followee can't be cast to TDSUser.
                // tapFriends and userIds are filled together, so they keep the same length and
                // order.
                for (LCFriendship tapFriendship : tapFriendships) {
                    if (tapFriendship == null) {
                        continue;
                    }
                    TDSUser tapFriend = LCUser.cast(tapFriendship.getFollowee(), TDSUser.class);
                    if (tapFriend == null) {
                        continue;
                    }
                    tapFriends.add(tapFriend);
                    userIds.add(tapFriend.getObjectId());
                }

                // 填充好友的多渠道信息
                RichStateService.getInstance().queryFriendsRichPresence(userIds, new ListCallback<TDSFriendRichState>() {
                    @Override
                    public void onSuccess(List<TDSFriendRichState> value) {
                        // Pairs entries by position: the i-th rich state goes with the i-th user,
                        // so the service's reply must follow the order of the ids sent. The loop
                        // length comes from the reply size, not from the friend count.
                        int tapFriendsSize = value.size();
                        List<TDSFriendInfo> list = new ArrayList<>();
                        for (int i = 0; i < tapFriendsSize; i++) {
                            TDSUser tapFriend = tapFriends.get(i);
                            TDSFriendRichState tapFriendRichState = value.get(i);
                            list.add(new TDSFriendInfo(tapFriend, tapFriendRichState));
                        }

                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFail(TDSFriendError error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(throwable));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * get the current game config.
     *
     * @param callback callback with true once a valid config is available
     */
    private void getGameConfig(Callback<Boolean> callback) {
        // A valid cached config short-circuits with success(true). A null or invalid one triggers
        // a fresh fetch, which is how a config that failed to load during init gets retried later.
        if (gameRichPresenceConfig != null && gameRichPresenceConfig.isValid()) {
            if (callback != null) {
                callback.onSuccess(true);
            }
            return;
        }

        ConfigService.getInstance().getGameConfig(new Callback<GameRichPresenceConfig>() {
            @Override
            public void onSuccess(GameRichPresenceConfig value) {
                // Stored as returned, with no isValid check here. online checks validity again
                // before it relies on the config.
                gameRichPresenceConfig = value;
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 检查是否已经初始化
     *
     * @return true for init completion, false for not init completion
     */
    public boolean checkInit() {
        return hasInit;
    }

    /**
     * 初始化SDK
     */
    protected void init(@NonNull Activity activity, @NonNull TapConfig tapConfig) {
        // Later calls return at once and keep the first activity and config.
        if (hasInit) {
            return;
        }
        this.tapConfig = tapConfig;
        TDSFriendsPlatform.getInstance().setActivity(activity);
        // The network layer is set up before hasInit becomes true, so no guarded call gets past
        // checkInitAndLoginState before that setup has run.
        NetUtil.initSkyNet(activity.getApplication(), tapConfig);
        // The config fetch that follows runs after the flag is set, with a null callback. Its only
        // effect is filling the cached field; a failure is silent.
        hasInit = true;
        //初始化游戏配置，如果初始化失败，则在向服务器请求阶段进行重连
        getGameConfig(null);
    }

    /**
     * 登录结束后，初始化数据
     */
    public void online(Callback<Boolean> callback) {
        // Requires both init and a login; without them no config is fetched and the cached share
        // messages stay queued.
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // Websocket setup and replay wait until a config is known. A config failure fails online
        // and leaves shareMessageCache untouched for a later online call.
        getGameConfig(new Callback<Boolean>() {
            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess(Boolean value) {
                // The websocket opens only when the config exists, is valid and enables it.
                // Otherwise online still reports success.
                if (gameRichPresenceConfig != null && gameRichPresenceConfig.isValid() && gameRichPresenceConfig.enableWS()) {
                    TDSFriendWSService.getInstance().connect(gameRichPresenceConfig.getWsUrl());
                }
                // The caller hears success before the cached share messages are replayed. Each
                // replay runs its own addFriend, whose result goes to the status listener, not to
                // this callback.
                if (callback != null) {
                    callback.onSuccess(true);
                }
                // 处理分享消息队列
                for(String action: shareMessageCache.keySet()){
                    Map<String, String> params = shareMessageCache.get(action);
                    handleShareMessage(action, params);
                }
                // Cleared after the loop, so each cached action is replayed once per successful
                // online. Messages added later are handled directly, because the guard in
                // dispatchShareMessage now passes.
                shareMessageCache.clear();
            }
        });
    }

    /**
     * 退出登录
     */
    public void offline() {
        // Closes the websocket and drops both result caches. It neither checks init or login nor
        // changes hasInit.
        TDSFriendWSService.getInstance().disconnect();
        ThirdPartyFriendCache.getInstance().clearCache();
        FriendResultCache.getInstance().clearCache();
    }

    private void handleShareMessage(String action, Map<String, String> params) {
        // A null or empty action is ignored. Only "invitation" has a branch; any other action is
        // dropped without a report.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals("invitation")) {
            // Invitation params carry the sharer's user id and role name. The role name is handed
            // back to the listener with the outcome.
            final String targetRoleName = params.get("role_name");
            String userId = params.get("user_id");
            // The listener is read once, before the request. A listener removed while the request
            // is in flight is still called with the result.
            final FriendStatusChangedListener listener = HandleMessageService.getInstance().getFriendStatusChangedListener();
            addFriend(userId, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    // addFriend reports success only as true, so every successful request reaches
                    // the listener with a null error.
                    if(value){
                        if(listener != null){
                            listener.onSendFriendRequestToSharer(true, targetRoleName, null);
                        }
                    }
                }

                @Override
                public void onFail(TDSFriendError error) {
                    // Failures are logged and also reported to the listener, with the error
                    // attached.
                    LogUtil.logd(" add friend fail error = " + error.detailMessage);
                    if(listener != null){
                        listener.onSendFriendRequestToSharer(false, targetRoleName, error);
                    }
                }
            });
        }
    }

    /**
     * 处理好友请求，由于只能自己处理自身的请求，所以无需目标ID，直接传入请求的LCFriendshipRequest关系即可
     *
     * @param action          请求的处理方式，Constants.FriendRequestAction.ACCEPT表示接受请求
     * @param friendshipQuery 好友请求的信息
     * @param attributes      自定义数据
     * @param callback        结果回调,返回对象为Boolean类型，true表示请求成功
     */
    public void handleFriendRequest(Constants.FriendRequestAction action, LCFriendshipRequest friendshipQuery, Map<String, Object> attributes, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // A null request is rejected as an invalid parameter with a null detail.
        if (friendshipQuery == null) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(null));
            }
            return;
        }

        Observer<LCFriendshipRequest> observer = new Observer<LCFriendshipRequest>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull LCFriendshipRequest request) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(throwable));
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // ACCEPT and DECLINE share the observer above. DELETE subscribes its own observer because
        // the delete call emits a Boolean, which is passed through as is, and it returns before
        // the shared subscribe.
        Observable<LCFriendshipRequest> resultObservable;
        if (action == Constants.FriendRequestAction.ACCEPT) {
            // Only the accept call takes the custom attributes; decline and delete ignore them.
            resultObservable = TDSUser.currentUser().acceptFriendshipRequest(friendshipQuery, attributes);

        } else if (action == Constants.FriendRequestAction.DECLINE) {
            resultObservable = TDSUser.currentUser().declineFriendshipRequest(friendshipQuery);

        } else if (action == Constants.FriendRequestAction.DELETE) {
            TDSUser.currentUser().deleteFriendshipRequest(friendshipQuery).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onNext(@NonNull Boolean value) {
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            });

            return;
        } else {
            if (callback != null) {
                // Any other action value is reported as an invalid action that names this method.
                callback.onFail(TDSFriendError.invalidAction(action.value, "handleFriendRequest"));
            }
            return;
        }

        // Reached only from the ACCEPT and DECLINE branches.
        resultObservable.subscribe(observer);
    }

    /**
     * 删除好友
     *
     * @param userId
     */
    public void deleteFriend(String userId, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // The empty-id check happens before any LeanCloud call, so no pointer is built for a blank
        // id.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(userId));
            }
            return;
        }

        Observer<JSONObject> observer = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(throwable));
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // Removes a friend by unfollowing the user id. Any emitted response counts as
        // success(true), whatever its content.
        TDSUser.getCurrentUser().unfollowInBackground(userId).subscribe(observer);
    }

    /**
     * dispatch share message
     *
     * @param action 消息类型
     * @param params 参数
     */
    public void dispatchShareMessage(String action, Map<String, String> params) {
        // Handled at once when init and login both hold. Otherwise the message is parked in
        // shareMessageCache until online replays it.
        if (checkInitAndLoginState()) {
            handleShareMessage(action, params);
        } else {
            shareMessageCache.put(action, params);
        }
    }

    /**
     * 关注第三方用户
     *
     * @param tapFriend
     * @param callback
     */
    public void followTapUser(final TDSUser tapFriend, final Callback<Boolean> callback) {
        if (checkLoginStateAndUser(tapFriend, callback)) {
            // Only the object id is passed on. ThirdPartyFriendService reports back on the same
            // callback.
            ThirdPartyFriendService.getInstance().followTapUser(tapFriend.getObjectId(), callback);
        }
    }

    /**
     * 按照short code关注用户
     *
     * @param shortCode user的short code
     * @param callback
     */
    public void followTapUserByShortCode(final String shortCode, final Callback<Boolean> callback) {
        searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                // Passes the resolved user object on, so followTapUser's null and empty-id check
                // applies to the search result.
                followTapUser(value.getUser(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 取消关注第三方用户
     *
     * @param tapFriend
     * @param callback
     */
    public void unfollowTapUser(final TDSUser tapFriend, final Callback<Boolean> callback) {
        if (checkLoginStateAndUser(tapFriend, callback)) {
            // Guard failures end here; the service sees only users that passed
            // checkLoginStateAndUser.
            ThirdPartyFriendService.getInstance().unfollowTapUser(tapFriend.getObjectId(), callback);
        }
    }

    /**
     * 按照short code取消关注用户
     *
     * @param shortCode user的short code
     * @param callback
     */
    public void unfollowTapUserByShortCode(final String shortCode, final Callback<Boolean> callback) {
        searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                unfollowTapUser(value.getUser(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 拉黑tap用户
     *
     * @param tapFriend
     * @param callback
     */
    public void blockTapUser(final TDSUser tapFriend, final Callback<Boolean> callback) {
        if (checkLoginStateAndUser(tapFriend, callback)) {
            // Same guard and service hand-off pattern as follow and unfollow, with the block call.
            ThirdPartyFriendService.getInstance().blockTapUser(tapFriend.getObjectId(), callback);
        }
    }

    /**
     * 按照short code拉黑tap用户
     *
     * @param shortCode user的short code
     * @param callback
     */
    public void blockTapUserByShortCode(final String shortCode, final Callback<Boolean> callback) {
        searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                // Errors from the search or the guard reach the caller through the same callback;
                // the caller can't tell which step failed from the path alone.
                blockTapUser(value.getUser(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 取消拉黑tap用户
     *
     * @param tapFriend
     * @param callback
     */
    public void unblockTapUser(final TDSUser tapFriend, final Callback<Boolean> callback) {
        if (checkLoginStateAndUser(tapFriend, callback)) {
            // A null callback is allowed: the guard skips onFail, and the service receives the
            // null callback.
            ThirdPartyFriendService.getInstance().unblockTapUser(tapFriend.getObjectId(), callback);
        }
    }

    /**
     * 按照short code取消拉黑用户
     *
     * @param shortCode user的short code
     * @param callback
     */
    public void unblockTapUserByShortCode(final String shortCode, final Callback<Boolean> callback) {
        searchUserByShortCode(shortCode, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                unblockTapUser(value.getUser(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 查询第三方好友列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回ThirdPartyFriendResult
     */
    public void queryThirdPartyFriendList(ThirdPartyFriendRequestConfig config, String cursor, final Callback<ThirdPartyFriendResult> callback) {
        // A null config is rejected before the service is called. The cursor is passed through as
        // is, null included.
        if (checkLoginStateAndConfig(config, callback)) {
            ThirdPartyFriendService.getInstance().queryThirdPartyFriendList(config, cursor, callback);
        }
    }

    /**
     * 查询第三方拉黑列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回ThirdPartyFriendResult
     */
    public void queryThirdPartyBlockList(ThirdPartyFriendRequestConfig config, String cursor, final Callback<ThirdPartyFriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            ThirdPartyFriendService.getInstance().queryThirdPartyBlockList(config, cursor, callback);
        }
    }

    /**
     * 查询第三方关注列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回ThirdPartyFriendResult
     */
    public void queryThirdPartyFolloweeList(ThirdPartyFriendRequestConfig config, String cursor, final Callback<ThirdPartyFriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            ThirdPartyFriendService.getInstance().queryThirdPartyFolloweeList(config, cursor, callback);
        }
    }

    /**
     * 查询第三方粉丝列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回ThirdPartyFriendResult
     */
    public void queryThirdPartyFollowerList(ThirdPartyFriendRequestConfig config, String cursor, final Callback<ThirdPartyFriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            ThirdPartyFriendService.getInstance().queryThirdPartyFollowerList(config, cursor, callback);
        }
    }

    /**
     * 查询好友列表，包括好友的多渠道信息
     *
     * @param skip     偏移值
     * @param limit    查询数量
     * @param callback 结果回调，返回List<TDSFriendInfo>
     */
    public void queryFriendList(int skip, int limit, ListCallback<TDSFriendInfo> callback) {
        // The guard mirrors the others, then the paged query and rich presence merge in
        // getFriendListFromServer do the work.
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // skip and limit are not checked here; they go straight onto the LeanCloud query.
        getFriendListFromServer(skip, limit, callback);
    }

    /**
     * 查询黑名单
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回FriendResult
     */
    public void queryBlockList(FriendRequestConfig config, String cursor, final Callback<FriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            // The four FriendRequestConfig queries share one shape: guard on login and a non-null
            // config, then delegate with the cursor unchanged.
            QueryFriendService.getInstance().queryBlockList(config, cursor, callback);
        }
    }

    /**
     * 查询关注列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回FriendResult
     */
    public void queryFolloweeList(FriendRequestConfig config, String cursor, final Callback<FriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            QueryFriendService.getInstance().queryFolloweeList(config, cursor, callback);
        }
    }

    /**
     * 查询粉丝列表
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回FriendResult
     */
    public void queryFollowerList(FriendRequestConfig config, String cursor, final Callback<FriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            QueryFriendService.getInstance().queryFollowerList(config, cursor, callback);
        }
    }

    /**
     * 查询双向好友
     *
     * @param config   查询所需要的条件，包括limit等
     * @param cursor   游标，用来分批查询
     * @param callback 结果回调，返回FriendResult
     */
    public void queryMutualFriendList(FriendRequestConfig config, String cursor, final Callback<FriendResult> callback) {
        if (checkLoginStateAndConfig(config, callback)) {
            QueryFriendService.getInstance().queryMutualFriendList(config, cursor, callback);
        }
    }

    /**
     * 查询好友请求列表
     *
     * @param callback 结果回调，返回LCFriendshipRequest
     */
    public void queryFriendRequestList(int type, int skip, int limit, final ListCallback<LCFriendshipRequest> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        LCQuery<LCFriendshipRequest> query = TDSUser.getCurrentUser().friendshipRequestQuery(type, false, true);
        // A skip below zero is clamped: -5 becomes 0, while 0 and above are kept. The limit passes
        // through unchecked.
        if (skip > -1) {
            query.setSkip(skip);
        } else {
            query.setSkip(0);
        }
        query.setLimit(limit);

        query.findInBackground().subscribe(new Observer<List<LCFriendshipRequest>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull List<LCFriendshipRequest> friendshipRequests) {
                // The server's list is passed straight through; no rich presence is merged here,
                // unlike queryFriendList.
                if (callback != null) {
                    callback.onSuccess(friendshipRequests);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFail(TDSFriendError.throwError(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按照nickname搜索用户
     *
     * @param nickname user的nickname
     * @param callback 结果回调，返回List<TDSFriendInfo>
     */
    public void searchUserByNickname(String nickname, ListCallback<TDSFriendInfo> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // The nickname is passed on without an empty check.
        SearchFriendService.getInstance().searchByNickName(nickname, callback);
    }

    /**
     * 按照short code搜索用户
     *
     * @param code     user的short code
     * @param callback 结果回调，返回TDSFriendInfo
     */
    public void searchUserByShortCode(String code, Callback<TDSFriendInfo> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // Every short-code method goes through here, so this init/login check covers them. The
        // code is passed on without an empty check.
        SearchFriendService.getInstance().searchByShortCode(code, callback);
    }

    /**
     * 与新注册用户分享链接生成方法
     */
    public void generateFriendInvitationLink(Callback<String> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // setShareLink must have set a non-empty value. The error carries the link value itself.
        if (TextUtils.isEmpty(shareLink)) {
            if (callback != null) {
                callback.onFail(TDSFriendError.invalidParam(shareLink));
            }
            return;
        }
        TDSUser user = TDSUser.currentUser();
        // Nickname is read from the current user's stored data. If the field is absent, rawName
        // stays null and is passed to the encoder as null.
        Object userName = user.get("nickname");
        String rawName = null;
        if (userName != null) {
            rawName = userName.toString();
        }

        String userId = TDSUser.getCurrentUser().getObjectId();

        // ShareUtil combines the link, name, id and the "invitation" action string, the same
        // action handleShareMessage acts on.
        String url = ShareUtil.generateShareEncodeMessage(shareLink, rawName, userId, "invitation");
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    /**
     * 生成好友邀请链接，生成失败时回调错误
     */
    public void sendFriendInvitation(Callback<Boolean> callback) {
        // Reuses generateFriendInvitationLink's guards. Its errors (not initialized, not logged
        // in, no share link) are forwarded to the caller.
        generateFriendInvitationLink(new Callback<String>() {
            @Override
            public void onSuccess(String value) {

            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 注册好友状态变更的监听器
     *
     * @param listener
     */
    public void registerFriendStatusChangedListener(FriendStatusChangedListener listener) {
        // The listener is stored in HandleMessageService, where handleShareMessage also reads it
        // to report invitation results.
        HandleMessageService.getInstance().setFriendStatusChangedListener(listener);
    }

    /**
     * 移除好友状态变更的监听器
     */
    public void removeFriendStatusChangedListener() {
        HandleMessageService.getInstance().removeFriendChangeListener();
    }

    /**
     * 关注其他用户
     *
     * @param userId 目标用户的ID
     */
    public void followUser(String userId, Map<String, Object> attrs, final Callback<Boolean> callback) {
        // The id goes through the config guard, which rejects only null.
        if (checkLoginStateAndConfig(userId, callback)) {

            Observer<JSONObject> observer = new Observer<JSONObject>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onNext(@NonNull JSONObject value) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            };

            // Null attrs selects the single-argument follow call instead of passing null through.
            if (attrs != null) {
                TDSUser.getCurrentUser().followInBackground(userId, attrs).subscribe(observer);
            } else {
                TDSUser.getCurrentUser().followInBackground(userId).subscribe(observer);
            }
        }
    }

    /**
     * 按照short code关注用户
     *
     * @param code  user的short code
     * @param attrs 自定义数据
     */
    public void followUserByShortCode(String code, final Map<String, Object> attrs, final Callback<Boolean> callback) {
        searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                // Uses the found user's object id, so the follow gets the same null-only guard as
                // a direct followUser call.
                followUser(value.getUser().getObjectId(), attrs, callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param userId 目标用户的ID
     */
    public void unfollowUser(String userId, final Callback<Boolean> callback) {
        if (checkLoginStateAndConfig(userId, callback)) {
            Observer<JSONObject> observer = new Observer<JSONObject>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onNext(@NonNull JSONObject jsonObject) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (callback != null) {
                        callback.onFail(TDSFriendError.throwError(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            };

            // Same unfollow call that deleteFriend uses. This path goes through the null-only
            // guard instead of the empty-string check.
            TDSUser.getCurrentUser().unfollowInBackground(userId).subscribe(observer);
        }
    }

    /**
     * 按ShortCode取消关注用户
     *
     * @param code user的short code
     */
    public void unfollowUserByShortCode(String code, final Callback<Boolean> callback) {
        searchUserByShortCode(code, new Callback<TDSFriendInfo>() {
            @Override
            public void onSuccess(TDSFriendInfo value) {
                // A search failure never reaches unfollowUser; it is forwarded as is.
                unfollowUser(value.getUser().getObjectId(), callback);
            }

            @Override
            public void onFail(TDSFriendError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 设置在线状态
     *
     * @param key      TDSFriendRichState.RichPresenceType分类
     * @param value    对应的在线状态值
     * @param callback 结果回调
     */
    public void setRichPresence(String key, String value, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // Key and value are not checked here; the service gets them as given, with the same
        // callback.
        RichStateService.getInstance().setRichPresence(key, value, callback);
    }

    /**
     * 设置在线状态，支持批量更新 Rich State
     *
     * @param states   待更新的Rich State
     * @param callback 结果回调
     */
    public void setRichPresences(Map<String, String> states, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }
        // The batch form goes to an overload of the same service method, with the map unchanged.
        RichStateService.getInstance().setRichPresence(states, callback);
    }

    /**
     * 清空/重置单个Rich数据
     *
     * @param key      TDSFriendRichState.RichPresenceType分类
     * @param callback 结果回调，返回对象为Boolean类型
     */
    public void clearRichPresence(String key, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // A single key is cleared through the service; the key is not checked here.
        RichStateService.getInstance().clearRichPresence(key, callback);
    }

    /**
     * 清空/重置多个Rich数据
     *
     * @param keys     TDSFriendRichState.RichPresenceType分类集合
     * @param callback 结果回调，返回对象为Boolean类型
     */
    public void clearRichPresences(List<String> keys, final Callback<Boolean> callback) {
        if (!checkInitAndLoginState()) {
            if (callback != null) {
                callback.onFail(TDSFriendError.initOrLoginError());
            }
            return;
        }

        // The list form goes to a separate service method, with the list unchanged.
        RichStateService.getInstance().clearRichPresences(keys, callback);
    }

    public TapConfig getTapConfig() {
        // Null until init runs.
        return tapConfig;
    }

    public void setShareLink(String shareLink) {
        // No guard, so it can be set before init. The value is read again on each link generation.
        this.shareLink = shareLink;
    }

    public String getShareLink() {
        return shareLink;
    }
}

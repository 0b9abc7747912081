/*
 * Singleton entry point that sets up the SDK and obtains an RPToken. initRedPacket stores the init
 * callback, initialises the preference, file and app-info helpers, creates a Volley queue and
 * saves the auth method. initRPToken then reuses the cached token or fetches a new one through a
 * presenter picked by that auth method, saves the token and user id in RPPreferenceManager, and
 * then requests settings. initRedPacket must run first, because the token path reads the saved
 * auth method and calls the init callback. The detached flag lets detachTokenPresenter keep late
 * success responses from saving a token.
 */
package com.ralnebex.redpacketsdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.AuthTokenContract;
import com.ralnebex.redpacketsdk.contract.RPTokenContract;
import com.ralnebex.redpacketsdk.contract.SettingContract;
import com.ralnebex.redpacketsdk.presenter.impl.RPAuthTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RPTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketsdk.utils.AppInfoProvider;
import com.ralnebex.redpacketsdk.utils.DebugLogger;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

/**
 * RedPacket SDK Util类.
 */
public final class RedPacket {

    private final String TAG = "RedPacket";

    private RPGroupMemberListener groupMemberListener;
    private RPInitRedPacketCallback initRedPacketCallback;
    private RPSendPacketCallback sendPacketCallback;
    private RequestQueue requestQueue;

    private RPTokenPresenter tokenPresenter;
    private RPAuthTokenPresenter authTokenPresenter;

    /**
     * Filled only in AUTH_METHOD_EASE_MOB mode, from app info read in initSdk; requestTokenData
     * uses both names as fallbacks when the app leaves them empty.
     */
    private String orgName = "";
    private String appName = "";
    /**
     * Set by detachTokenPresenter and cleared at the start of initRPToken; the token success
     * handlers check it before storing anything or calling back.
     */
    private boolean detached = false;
    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call,
     * with class-loading synchronisation.
     */
    private static class InstanceHolder {
        public static final RedPacket INSTANCE = new RedPacket();
    }

    public RedPacket() {
    }

    public static RedPacket getInstance() {
        return RedPacket.InstanceHolder.INSTANCE;
    }

    /**
     * Writes a static flag on DebugLogger, so it affects all logging, not just this instance.
     */
    public void setDebugMode(boolean isDebug) {
        DebugLogger.debugMode = isDebug;
    }

    /**
     * 云账户SDK接入初始化
     *
     * @param context        上下文(Application)
     * @param callback       初始化回调
     * @param authMethodName 认证方式（AUTH_METHOD_EASE_MOB：使用环信登入，AUTH_METHOD_SIGN：使用签名模式，AUTH_METHOD_YTX：使用YTX SDK方式接入）
     */
    public void initRedPacket(Context context, String authMethodName, RPInitRedPacketCallback callback) {
        setInitRedPacketCallback(callback);
        initSdk(context, authMethodName);
    }

    /**
     * 发送红包callback
     *
     * @param callback
     */
    public void setRPSendPacketCallback(RPSendPacketCallback callback) {
        sendPacketCallback = callback;
    }

    /**
     * 群成员listener
     *
     * @param listener listener
     */
    public void setRPGroupMemberListener(RPGroupMemberListener listener) {
        this.groupMemberListener = listener;
    }

    public RPGroupMemberListener getRPGroupMemberListener() {
        return this.groupMemberListener;
    }

    public RPInitRedPacketCallback getRPInitRedPacketCallback() {
        return this.initRedPacketCallback;
    }

    public RPSendPacketCallback getRPSendPacketCallback() {
        return this.sendPacketCallback;
    }


    /**
     * Decides between the cached token and a server request. For example, if the token expired at
     * 10:00 and it is now 10:01, it refreshes; if the token is still valid but appUserId differs
     * from the stored id, it clears the cache and refreshes; if neither holds, it reports success
     * from the local token. appUserId must not be null, because equals is called on it.
     */
    public void initRPToken(String appUserId, RPTokenCallback callback) {
        detached = false;
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getRPToken())) {
            DebugLogger.log(TAG, "RPToken Expired Time Left : " + (RPPreferenceManager.getInstance().getTokenExpiresTime() - System.currentTimeMillis()));
            if (System.currentTimeMillis() > RPPreferenceManager.getInstance().getTokenExpiresTime()) {
                DebugLogger.log(TAG, "RPToken Expired , Refresh RPToken");
                refreshRPToken(callback);
            } else {
                DebugLogger.log(TAG, "Checking Account Status...");
                boolean isAccountChanged = !appUserId.equals(RPPreferenceManager.getInstance().getAppUserId());
                DebugLogger.log(TAG, "Account Status :" + (isAccountChanged ? "Account is Changed" : "Account is not Changed"));
                if (isAccountChanged) { //账号发生变化
                    DebugLogger.log(TAG, "Account is Changed , Request RPToken From Server");
                    // The cache is cleared before the refresh, so the new token and user id are
                    // written to empty storage.
                    RPPreferenceManager.getInstance().clearCache();
                    refreshRPToken(callback);
                } else {
                    DebugLogger.log(TAG, "Use Local RPToken");
                    // Settings count as stale 300,000 ms (five minutes) after the stored setting
                    // time; for example, a setting time of 10:00 and a current time of 10:06 gives
                    // 360,000 ms and triggers a request.
                    if (System.currentTimeMillis() - RPPreferenceManager.getInstance().getSettingExpiresTime() > 5 * 60 * 1000) {
                        DebugLogger.log(TAG, "Setting Expired ,Update Setting");
                        requestSetting(callback);
                    }
                    // Success is reported at once without waiting for the setting request, so
                    // onSettingSuccess may arrive afterwards.
                    callback.onTokenSuccess();
                }
            }
        } else {
            DebugLogger.log(TAG, "RPToken Not Exist , Request From Server");
            refreshRPToken(callback);
        }
    }

    /**
     * 退出后清空所有的redpacket的callback
     */
    public void detachCallback() {
        // Clears only the send and group-member listeners; the init callback stays set for later
        // token requests.
        if (sendPacketCallback != null) {
            sendPacketCallback = null;
        }

        if (groupMemberListener != null) {
            groupMemberListener = null;
        }
    }

    /**
     * 退出后释放Token Presenter
     */
    public void detachTokenPresenter() {
        // The flag is raised before the presenters are released, so any response that arrives
        // afterwards is ignored by the success handlers.
        detached = true;
        if (authTokenPresenter != null) {
            authTokenPresenter.detach(true);
            // The fields are nulled so the next request builds a fresh presenter.
            authTokenPresenter = null;
        }
        if (tokenPresenter != null) {
            tokenPresenter.detach(true);
            tokenPresenter = null;
        }
    }


    /**
     * RPPreferenceManager.init has to run before its getInstance is used below; a null
     * authMethodName fails at the equals check after the auth method is saved.
     */
    private void initSdk(Context context, String authMethodName) {
        RPPreferenceManager.init(context);
        FileUtil.init(context);
        AppInfoProvider.getInstance().init(context);
        // Each initRedPacket call replaces the queue; addToRequestQueue relies on it being set.
        requestQueue = Volley.newRequestQueue(context);
        RPPreferenceManager.getInstance().setAuthMethod(authMethodName);
        if (authMethodName.equals("AUTH_METHOD_EASE_MOB")) {
            orgName = AppInfoProvider.getInstance().getOrgName(context);
            appName = AppInfoProvider.getInstance().getAppName(context);
        }
    }

    private void setInitRedPacketCallback(RPInitRedPacketCallback callback) {
        initRedPacketCallback = callback;
    }

    /**
     * Dispatches on the saved auth method: EASE_MOB and YTX go through requestTokenData, SIGN
     * through requestAuthToken; for any other value nothing is requested and the callback is never
     * invoked.
     */
    private void refreshRPToken(RPTokenCallback callback) {
        String authMethod = RPPreferenceManager.getInstance().getAuthMethod();

        if (authMethod.equals("AUTH_METHOD_EASE_MOB") || authMethod.equals("AUTH_METHOD_YTX")) {
            requestTokenData(authMethod, callback);
        } else if (authMethod.equals("AUTH_METHOD_SIGN")) {
            requestAuthToken(callback);
        }
    }

    /**
     * Creates a new presenter each call and stores it so detachTokenPresenter can release it. On
     * success it stores the token, then the user id taken from appUserId for EASE_MOB or userName
     * for YTX. It calls onTokenSuccess before starting the setting request.
     */
    private void obtainRPToken(final TokenData tokenData, final String authMethod, final RPTokenCallback callback) {
        tokenPresenter = new RPTokenPresenter();
        tokenPresenter.attach(new RPTokenContract.View() {
            @Override
            public void onTokenSuccess(String token) {
                if (!detached) {
                    DebugLogger.log(TAG, "Request RPToken Success");
                    RPPreferenceManager.getInstance().setRPToken(token);
                    if (authMethod.equals("AUTH_METHOD_EASE_MOB")) {
                        RPPreferenceManager.getInstance().setAppUserId(tokenData.appUserId);
                    } else if (authMethod.equals("AUTH_METHOD_YTX")) {
                        RPPreferenceManager.getInstance().setAppUserId(tokenData.userName);
                    }
                    callback.onTokenSuccess();
                    requestSetting(callback);
                }
            }

            @Override
            public void onTokenError(String code, String message) {
                DebugLogger.log(TAG, "Request RPToken Error : " + message);
                callback.onError(code, message);
            }
        });

        tokenPresenter.initRPToken(tokenData);
    }

    /**
     * EASE_MOB mode asks the app for token data asynchronously through the init callback, while
     * YTX mode reads it synchronously from RequestUtil; both then continue in obtainRPToken with
     * authMethod written into the data.
     */
    private void requestTokenData(final String authMethod, final RPTokenCallback callback) {
        if (authMethod.equals("AUTH_METHOD_EASE_MOB")) {
            // initRedPacketCallback is set only by initRedPacket, so that call must have happened
            // with a non-null callback.
            initRedPacketCallback.initTokenData(new RPValueCallback<TokenData>() {
                @Override
                public void onSuccess(TokenData result) {
                    // Empty or null names from the app are replaced with the values read from app
                    // info in initSdk.
                    if (TextUtils.isEmpty(result.orgName)) {
                        result.orgName = orgName;
                    }
                    if (TextUtils.isEmpty(result.appName)) {
                        result.appName = appName;
                    }

                    result.authMethod = authMethod;
                    DebugLogger.log(TAG, "Init TokenData Success , TokenData : " + result.toString());
                    obtainRPToken(result, authMethod, callback);
                }

                @Override
                public void onError(String errorCode, String msg) {
                    callback.onError(errorCode, msg);
                    DebugLogger.log(TAG, "Init TokenData Error : " + msg);
                }
            });
        } else if (authMethod.equals("AUTH_METHOD_YTX")) { //使用YTX SDK
            TokenData result = RequestUtil.getInstance().getTokenData();
            result.authMethod = authMethod;
            obtainRPToken(result, authMethod, callback);
        }
    }

    /**
     * Token path for AUTH_METHOD_SIGN: it gets token data from the app, marks it for
     * auto-registration, and exchanges it through RPAuthTokenPresenter. The detached check sits in
     * the outer onSuccess, so a response that arrives after attaching the presenter still stores
     * the token.
     */
    private void requestAuthToken(final RPTokenCallback callback) {
        initRedPacketCallback.initTokenData(new RPValueCallback<TokenData>() {
            @Override
            public void onSuccess(final TokenData result) {
                if (!detached) {
                    result.autoRegister = "1";
                    DebugLogger.log(TAG, "Init TokenData Success , TokenData : " + result.toString());
                    authTokenPresenter = new RPAuthTokenPresenter();
                    authTokenPresenter.attach(new AuthTokenContract.View() {
                        @Override
                        public void onAuthTokenSuccess(String token) {
                            DebugLogger.log(TAG, "Request RPToken Success");
                            RPPreferenceManager.getInstance().setRPToken(token);
                            // The stored user id comes from the app-supplied data, which
                            // initRPToken later compares against.
                            RPPreferenceManager.getInstance().setAppUserId(result.appUserId);
                            callback.onTokenSuccess();
                            requestSetting(callback);
                        }

                        @Override
                        public void onAuthTokenError(String code, String message) {
                            callback.onError(code, message);
                            DebugLogger.log(TAG, "Request RPToken Error : " + message);
                        }
                    });

                    authTokenPresenter.initAuthToken(result);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                callback.onError(errorCode, msg);
                DebugLogger.log(TAG, "Init TokenData Error : " + msg);
            }
        });
    }

    /**
     * Builds a new SettingPresenter on each call without keeping it, so detachTokenPresenter does
     * not reach it. Setting errors are only logged and are not passed to the token callback.
     */
    private void requestSetting(final RPTokenCallback callback) {
        SettingPresenter settingPresenter = new SettingPresenter();
        settingPresenter.attach(new SettingContract.View() {
            @Override
            public void onSettingSuccess() {
                callback.onSettingSuccess();
            }

            @Override
            public void onSettingError(String code, String message) {
                DebugLogger.log(TAG, "init setting error :" + message);
            }
        });

        settingPresenter.initSetting();
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag becomes "VolleyRequestTag", so requests always carry a tag that can
        // be used to cancel them.
        req.setTag(TextUtils.isEmpty(tag) ? "VolleyRequestTag" : tag);
        // Before initRedPacket has created the queue, the request is dropped without any error.
        if (requestQueue != null) {
            requestQueue.add(req);
        }
    }
}

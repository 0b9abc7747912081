/*
 * Refreshes the access token before requests go out and retries them with a new Authorization
 * header. A request triggers a refresh when the stored token is more than TOKEN_REFRESH_TIME old,
 * isESCHome is false and the URL is not the OAuth URL. It also triggers one when its Authorization
 * header holds nothing but "Bearer". updateToken logs in again synchronously with the stored phone
 * and password, or the WeChat openid and unionid. It saves the new token and its time in
 * PreferenceUtil, which is the state shared with later requests. The age-based refresh runs under
 * a static lock, so concurrent requests refresh only once.
 */
package com.cyneren.wfx.comm.intercepter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.ServerUrl;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * HTTP 拦截器
 */

public class HttpTokenRefreshInterceptor implements Interceptor {

    private static final String TAG = "HTTPTokenRefreshInterceptor";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long time = preferenceUtil.getAccessTokenSaveTime();
        Request request = chain.request();
        // token 刷新
        if (System.currentTimeMillis() - time > TOKEN_REFRESH_TIME && !preferenceUtil.isESCHome() &&
                !request.url().toString().contains(ServerUrl.OTHER.OAUTH)) {
            // The OAuth URL is excluded so the token request itself never starts another refresh.
            MLog.e(TAG, "token 超时 url" + request.url() + "+++ 时间" + time);
            // The lock is static, so threads across every interceptor instance wait here while one
            // refreshes.
            synchronized (lock) {
                // The time is read again inside the lock, because a thread that waited here may
                // find the token already refreshed by the thread before it.
                long tmpTime = preferenceUtil.getAccessTokenSaveTime();
                MLog.e(TAG,"token 超时 啥玩意 时间"+tmpTime +"url"+ request.url());
                // 其他线程已刷新过 token
                if (System.currentTimeMillis() -tmpTime < TOKEN_REFRESH_TIME  ){
                    MLog.e(TAG,"token 超时 已经还原");
                    return chain.proceed(chain.request());
                }
                // If the refresh returns false, control falls through to the Authorization header
                // check below with the original request.
                boolean isRefreshSucess = updateToken();
                if (isRefreshSucess) {
                    Request tokenRequest = request.newBuilder()
                            .header( "Authorization", preferenceUtil.getAccessToken() )
                            .build();
                    return chain.proceed( tokenRequest );
                }
            }
        }

        String authorizaion = chain.request().header("Authorization");
        // 有 Authorization 头但 token 为空时刷新
        if (TextUtils.isEmpty(authorizaion) == false) {
            // Strips the scheme word: a header of just "Bearer" leaves an empty string and forces
            // a refresh, while "Bearer abc" is sent unchanged.
            String authorizaionString = authorizaion.replace("Bearer", "");
            if (TextUtils.isEmpty(authorizaionString) ){
                boolean isRefreshSucess =  updateToken();
                if (isRefreshSucess) {
                    Request tokenRequest = request.newBuilder()
                            .header( "Authorization", preferenceUtil.getAccessToken() )
                            .build();
                    return chain.proceed( tokenRequest );
                } else {
                    return chain.proceed( chain.request() );
                }
            } else {
                return chain.proceed( chain.request() );
            }
        } else {
            return chain.proceed( chain.request() );
        }
    }

    /**
     * Reads the body without consuming it: the whole source is buffered and a clone of the buffer
     * is read. The charset comes from the Content-Type and falls back to UTF-8.
     */
    private String getBodyString(ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        return buffer.clone().readString(charset);
    }


    /**
     * 刷新token
     *
     * @return 没有可用的登录信息时返回 false
     */
    private boolean updateToken() {
        // 更新token
        Response tokenResponse = null;
        try {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            String phone = preferenceUtil.getLoginPhone();
            String pwd = preferenceUtil.getPassword();
            String unionid = preferenceUtil.getUnionid();
            String openid = preferenceUtil.getOpenid();
            RequestCall tokenRequest = null;
            // The phone and password pair takes priority; the WeChat pair is used only when either
            // phone field is empty.
            if (TextUtils.isEmpty(phone) == false && TextUtils.isEmpty(pwd) == false) {
                tokenRequest = NetworkRepository.getMobileOauthRequestCall(phone, pwd);
            } else if (TextUtils.isEmpty(unionid) == false && TextUtils.isEmpty(openid) == false) {
                tokenRequest = NetworkRepository.getWeChatOauthRequestCall(openid, unionid);
            } else {
                // 没有可以用来刷新token 的 用户名和密码
                return false;
            }
            // Runs synchronously on the intercepting thread, so the original request waits for the
            // login to finish.
            tokenResponse = tokenRequest.execute();
            if (tokenResponse.isSuccessful()) {
                String stringBody = getBodyString(tokenResponse.body());
                OAuth oauth = JSON.parseObject(stringBody, OAuth.class);
                // The new token and the current time are saved together; the saved time restarts
                // the refresh interval checked in intercept.
                preferenceUtil.setAccessToken(oauth.getAccess_token());
                preferenceUtil.setAccessTokenSaveTime(System.currentTimeMillis());
            }
        } catch (IOException e) {
            MLog.printStackTrace(e);

        } finally {
            // Closes the token response body in every case, including after getBodyString has read
            // it.
            if (tokenResponse != null && tokenResponse.body() != null)
                tokenResponse.body().close();
        }
        return true;
    }

    /**
     * 5,400,000 milliseconds, which is 90 minutes.
     */
    private static final long TOKEN_REFRESH_TIME = 5400000l;

    private static final Object lock = new Object();
}

package com.cyneren.wfx.http;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.intercepter.HttpTokenRefreshInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the app's OkHttp client and hands it to NetWorkManager, which sends every request of the
 * app through it. Each request carries the app's user agent and, once logged in, the access token;
 * the token is renewed by HttpTokenRefreshInterceptor. TLS is OkHttp's default: the platform's
 * trusted certificates and host name checks.
 */
public class OkHttpClientUtil {

    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_WRITE_TIMEOUT_SECONDS = 30;

    public void initOkHttpClient() {
        // Timeouts: 15 s to connect, 30 s for each read and write. OkHttp runs application
        // interceptors in the order added, so the token refresh sees the request after the headers
        // are set.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new HttpTokenRefreshInterceptor())
                .build();
        NetWorkManager.setOkHttpClient(client);
    }

    /**
     * Adds the user agent, and the stored access token (it carries its "Bearer " prefix) as the
     * Authorization header, except on the token request itself and before there is a token.
     */
    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (!TextUtils.isEmpty(JalvaDorConstant.USER_AGENT)) {
                // header() replaces any User-Agent the caller set.
                builder.header("User-Agent", JalvaDorConstant.USER_AGENT);
            }
            String token = PreferenceUtil.getInstance().getAccessToken();
            // An Authorization header the caller already set is kept. The token is left off any
            // URL containing the OAuth path, so the token request goes out without the old token.
            if (request.header("Authorization") == null && !TextUtils.isEmpty(token)
                    && !request.url().toString().contains(ServerUrl.OTHER.OAUTH)) {
                builder.header("Authorization", token);
            }
            return chain.proceed(builder.build());
        }
    }
}

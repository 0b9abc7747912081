// Stand-in for the okhttpnetworkmanager library (served by no registry): the entry point of the app's
// fluent HTTP requests, sent with okhttp3; results reach the callbacks on the main thread.
package com.rock.android.okhttpnetworkmanager;

import android.os.Handler;
import android.os.Looper;

import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetWorkManager {

    /**
     * Prefix of every url that does not start with "http"; set by initRequest and when the
     * environment is switched.
     */
    public static String m_host_url;

    private static OkHttpClient client;
    private static DiskLruCacheManager cacheManager;

    /**
     * The app hands in its own client (interceptors, time-outs); without one a plain client is used.
     */
    public static synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void initRequest(DiskLruCacheManager diskLruCacheManager, String hostUrl) {
        cacheManager = diskLruCacheManager;
        m_host_url = hostUrl;
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder put() {
        return new OkHttpRequestBuilder("PUT");
    }

    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    /**
     * Cancels the queued and running calls whose request carries this tag; their callbacks are not
     * called any more.
     */
    public static void cancelCallsWithTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient okHttpClient = getClient();
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static DiskLruCacheManager getCacheManager() {
        return cacheManager;
    }

    /** Absolute urls are kept; any other url is appended to m_host_url. */
    public static String fullUrl(String url) {
        if (url == null || url.startsWith("http") || m_host_url == null) {
            return url;
        }
        return m_host_url + url;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

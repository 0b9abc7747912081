// Stand-in for the okhttpnetworkmanager library (served by no registry): sends one request with the
// client given to NetWorkManager, synchronously or with a callback answered on the main thread.
package com.rock.android.okhttpnetworkmanager.request;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest request;

    RequestCall(OkHttpRequest request) {
        this.request = request;
    }

    /** Sends the request on this thread; the caller reads and closes the response. */
    public Response execute() throws IOException {
        return NetWorkManager.getClient().newCall(request.toOkHttpRequest()).execute();
    }

    /**
     * onBefore runs here, before the request is made from its params; the answer is read on okhttp's
     * thread and parsed, with onResponse or onError and then onAfter, on the main thread (a file
     * callback writes its file before that). Calls cancelled by tag get no callback.
     */
    public <T> void execute(final CallBack<T> callBack) {
        if (callBack == null) {
            // Nobody reads the answer: the request is sent and its answer dropped.
            NetWorkManager.getClient().newCall(request.toOkHttpRequest()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
            return;
        }
        callBack.onBefore(request);
        Request okRequest;
        try {
            okRequest = request.toOkHttpRequest();
        } catch (RuntimeException e) {
            deliverError(null, e, callBack);
            return;
        }
        final DiskLruCacheManager cache = NetWorkManager.getCacheManager();
        final String cacheKey = request.cacheKey();
        if (cache != null && request.getCacheMode() == OkHttpRequest.CACHE_THEN_NETWORK) {
            final String cached = cache.get(cacheKey);
            if (cached != null) {
                NetWorkManager.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.onResponse(callBack.parseNetworkResponse(new LocalResponse(null, cached)));
                        } catch (Exception e) {
                            callBack.onError(null, e);
                        }
                    }
                });
            }
        }
        NetWorkManager.getClient().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(call, e, callBack);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("request failed, response code " + response.code()
                                + " " + response.message()), callBack);
                        return;
                    }
                    if (callBack.readsBodyStream()) {
                        T result = callBack.parseNetworkResponse(new LocalResponse(response, null));
                        deliverResult(call, result, callBack);
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    if (cache != null && request.isSaveCache()) {
                        cache.put(cacheKey, body);
                    }
                    NetWorkManager.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) {
                                return;
                            }
                            T result;
                            try {
                                result = callBack.parseNetworkResponse(new LocalResponse(null, body));
                            } catch (Exception e) {
                                callBack.onError(call, e);
                                callBack.onAfter();
                                return;
                            }
                            callBack.onResponse(result);
                            callBack.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverResult(final Call call, final T result, final CallBack<T> callBack) {
        NetWorkManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callBack.onResponse(result);
                callBack.onAfter();
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final CallBack<?> callBack) {
        NetWorkManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                callBack.onError(call, e);
                callBack.onAfter();
            }
        });
    }
}

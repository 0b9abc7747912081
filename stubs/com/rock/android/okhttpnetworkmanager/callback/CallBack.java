// Stand-in for the okhttpnetworkmanager library (served by no registry): the callback of a request;
// parseNetworkResponse turns the answer into T, then onResponse or onError, then onAfter.
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import okhttp3.Call;

public abstract class CallBack<T> {

    /** For requests whose answer nobody reads. */
    public static final CallBack<String> CALLBACK_DEFAULT = new CallBack<String>() {
        @Override
        public String parseNetworkResponse(LocalResponse response) {
            return response.responseStr;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }
    };

    /** Called before the request is made from its params, so it may still change them. */
    public void onBefore(OkHttpRequest request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(LocalResponse response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /** True for callbacks that read the body stream themselves, off the main thread. */
    public boolean readsBodyStream() {
        return false;
    }
}

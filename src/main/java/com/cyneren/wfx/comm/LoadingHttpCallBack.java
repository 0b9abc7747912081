package com.cyneren.wfx.comm;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

/**
 * A request callback that shows the screen's loading dialog while the request runs and closes it on the
 * answer or the error.
 */
public abstract class LoadingHttpCallBack<T> extends BaseHttpCallBack<T> {
    /**
     * The activity is held until the request answers or fails.
     */
    private final BaseActivity activity;

    public LoadingHttpCallBack(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses that override these three methods must call super, or the dialog never opens or
     * never closes.
     */
    @Override
    public void onBefore(OkHttpRequest request) {
        super.onBefore(request);
        activity.showLoadingDialog("");
    }

    @Override
    public void onError(Call call, Exception e) {
        super.onError(call, e);
        activity.disMissLoadingDialog();
    }

    @Override
    public void onResponse(T response) {
        super.onResponse(response);
        activity.disMissLoadingDialog();
    }
}

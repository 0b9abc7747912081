/*
 * A WebViewClient that decides whether the app takes over a link navigation. When an
 * IWebViewProcess is set, WebViewProcessHelper.processInnerUrl decides; otherwise the optional
 * OnUrlLoadingListener does. Any SSL error cancels the load.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.comm.MLog;

public class BaseWebClient extends WebViewClient{
    public void setOnUrlLoadingListener(OnUrlLoadingListener listener) {
        this.mListener = listener;
    }

    public void setProcess(IWebViewProcess process) {
        this.mProcess = process;
    }


    protected IWebViewProcess mProcess;
    private OnUrlLoadingListener mListener;

    public BaseWebClient(IWebViewProcess process) {
        this.mProcess = process;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MLog.e("webview url", url);
        boolean isProcess;
        // With no process, only the listener's answer counts, and with no listener the result is
        // false, so the WebView loads the URL itself.
        if (mProcess == null) {
            isProcess = mListener != null && mListener.onUrlLoading(view, url);
        } else {
            // With a process, the helper's result decides, and the listener is only told of the
            // URL; its return value is ignored. The WebView's context must be an Activity for this
            // cast.
            isProcess = WebViewProcessHelper.processInnerUrl(view, (Activity) view.getContext(), url, mProcess);
            if (mListener != null) {
                mListener.onUrlLoading(view, url);
            }
        }

        return isProcess;
    }

    /**
     * The load is cancelled on every certificate error rather than proceeding.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }


    public interface OnUrlLoadingListener {


        boolean onUrlLoading(WebView view, String url);
    }


}

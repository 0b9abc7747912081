/*
 * Shows a web page whose bar title comes from the "url_title" argument or, if that is empty, from
 * the page itself, and sends every link the page follows to a new base web view screen. initView
 * hides the back title and installs a view client that intercepts navigation and a chrome client
 * that drives the progress bar and pull-to-refresh completion. loadUrl normalises the address
 * before loading it.
 */
package com.cyneren.wfx.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

public class MMTuanWebFragment extends YLBaseWebViewFragment{

    /**
     * Title passed in the arguments, or "" when absent. An empty value lets the page's own title
     * take over.
     */
    private String url_title;
    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_back_title).setVisibility(View.GONE);
        url_title = getArguments().getString("url_title","");
        tv_bar_title.setText(url_title);
        mWebView.setWebViewClient(new MMTuanWebviewClient(new BaseWebViewProcess()));
        // The chrome client is a field set at construction, so it already exists when initView
        // runs.
        mWebView.setWebChromeClient(commonWebChromeClient);
    }

    /**
     * At 100 the load counts as done: the refresh ends, any listener is told and the bar hides.
     * Below 100 the bar is shown and updated.
     */
    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(url_title))
                tv_bar_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress==100){
                pullToRefreshWebView.onRefreshComplete();
                if(onRefreshCompleteListener != null){
                    onRefreshCompleteListener.onRefreshComplete();
                }
                progressBar.setVisibility(View.GONE);
            }else{
                if(progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public void loadUrl(String urlStr){
        String url = urlStr;
        // Empty or null input loads about:blank and skips normalisation and logging.
        if (TextUtils.isEmpty(urlStr)) {
            urlStr = "about:blank";
            mWebView.loadUrl(urlStr);
        }else{
            url = WebViewProcessHelper.replaceSpecialUrl(url);
            //如果不是http协议或https协议，自动添加http前缀
            if (!url.startsWith("http") && !url.startsWith("https")) {
                url = "http://" + url;
            }
            MLog.e("webView load url",url);
            WebViewUtil.loadDefaultUrl(url, mWebView, getActivity());
        }
    }

    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar",true);
        bundle.putBoolean("ispullTorefresh",false);
        bundle.putBoolean("isNestedScroll",false);
        return bundle;
    }

    class MMTuanWebviewClient extends BaseWebClient {

        public MMTuanWebviewClient(IWebViewProcess mProcess) {
            super(mProcess);
        }

        /**
         * Returning true stops this WebView from navigating. Each link opens in a new base web
         * view activity instead, so this page never leaves its loaded address through links.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UiHelper.startYLBaseWebViewActivity(getActivity(),url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Base handling runs first, then changeLoadJSState gets the finished view and URL.
            super.onPageFinished(view, url);
            changeLoadJSState(view, url);
        }
    }
}

package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on, and the page's bridge object "android", whose
 * __yl_bridge_invoke(name, data) hands each message to a WebViewProcessHelper (share, right bar
 * buttons, native selectors, links into the app). The process that handles links is a
 * BaseWebViewProcess until setProcess changes it.
 */
public class YLBaseWebView extends WebView {

    private final WebViewProcessHelper processHelper;
    /**
     * Field initializers run before the constructor body, so the helper starts out with this
     * BaseWebViewProcess.
     */
    private IWebViewProcess process = new BaseWebViewProcess();

    public YLBaseWebView(Context context) {
        this(context, null);
    }

    public YLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processHelper = new WebViewProcessHelper(this, process);
        // The layout editor's preview skips the settings and the bridge.
        if (!isInEditMode()) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            addJavascriptInterface(new JsBridge(), "android");
        }
    }

    public IWebViewProcess getProcess() {
        return process;
    }

    /**
     * The field and the helper are updated together, so getProcess matches what handles links.
     */
    public void setProcess(IWebViewProcess process) {
        this.process = process;
        processHelper.setProcess(process);
    }

    public void setHandleMenuListener(WebViewProcessHelper.HandleShareMenuListener listener) {
        processHelper.setShareMenuHandleListener(listener);
    }

    public void setHandleRightButtonListener(WebViewProcessHelper.HandleRightButtonListener listener) {
        processHelper.setHandleRightButtonListener(listener);
    }

    public void setNativeSelector(NativeSelectorMethod nativeSelectorMethod) {
        processHelper.setNativeSelector(nativeSelectorMethod);
    }

    /**
     * The object the page calls; its messages are handled on the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void __yl_bridge_invoke(final String name, final String data) {
            // Bridge methods are called on a WebView thread, not the main one; posting moves the
            // handling onto the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    processHelper.startProcessJS(name, data);
                }
            });
        }
    }
}

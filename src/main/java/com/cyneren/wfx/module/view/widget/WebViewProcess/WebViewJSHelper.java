/*
 * Injects an extra script into a loaded page when its URL contains one of the known search-page
 * keys. insertJS appends a script element through a javascript: URL and reports whether it did so.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.webkit.WebView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.comm.Utils;

import java.util.HashMap;
import java.util.Map;

public class WebViewJSHelper {
    private static final String KEY_SEARCH = "m.shop-partner.example/sp-search";
    private static final String KEY_DLSEARCH = "m.shop-partner.example/sp-dlsearch";
    private static final String VALUE_WUANWONAINIU = "static.cdn-vendor.example/assets/statics/js/bundle/apps_uchat_partner.js";

    /**
     * Filled again on every insertJS call; the static block only creates the empty map.
     */
    private static Map<String, String> jsMap;
    static {
        jsMap = new HashMap<>();
    }

    public static boolean insertJS(WebView webView, String url) {
        initJsMap();
        boolean insertJS = false;
        //根据url识别是否加载uchat
        if (checkJS(url)) {
            MLog.e("onPageFinished", url);
            insertJS = true;
            String src = "https://"+getInsertJs(url) + "?timestamp=" + Utils.getCurrentHourTime();
            StringBuilder javaScript = new StringBuilder();
            javaScript.append("var newscript = document.createElement(\"script\");");
            javaScript.append("newscript.src=" + "\"" + src + "\";");
            javaScript.append("document.body.appendChild(newscript);");

            webView.loadUrl("javascript:" + javaScript.toString());
        }
        return insertJS;
    }

    private static void initJsMap() {
        jsMap.clear();
        jsMap.put(KEY_SEARCH, VALUE_WUANWONAINIU);
        jsMap.put(KEY_DLSEARCH, VALUE_WUANWONAINIU);
    }

    /**
     * This is a plain substring test, so the key may sit anywhere in the URL, including its query.
     */
    private static boolean checkJS(String url) {
        for (String key : jsMap.keySet()) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both keys map to the same script, so HashMap iteration order cannot change the result, and
     * the fallback also returns that script.
     */
    private static String getInsertJs(String url) {
        for (String key : jsMap.keySet()) {
            if (url.contains(key)) {
                return jsMap.get(key);
            }
        }
        //默认返回一个
        return VALUE_WUANWONAINIU;
    }
}

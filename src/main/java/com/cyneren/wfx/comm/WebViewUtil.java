/*
 * Loads URLs into a WebView with an app-specific user agent and, for allow-listed hosts only, an
 * Authorization header. loadDefaultUrl appends the package name and version to the cached system
 * agent from getUserAgent, and an enterprise tag when not on the YL platform. It then checks the
 * URL host through containsHost and matchesHost before adding the header built by
 * getAuthorizationValue. The allow list is read from preferences when it is non-empty, and
 * hostArray is used otherwise.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewUtil {

    /**
     * Used only when the allow list stored in preferences is null or empty.
     */
    static String[] hostArray = {"host-one.example", "host-two.example", "host-three.example", "host-four.example","host-five.example","host-six.example","host-seven.example"};
    public static void loadDefaultUrl(String url, WebView wv_found_web_view, Context context) {

        String authorizationValue = getAuthorizationValue();

        Map<String, String> headers = new HashMap<>();

        String detAgent = getUserAgent(context);
        StringBuilder sb = new StringBuilder();
        sb.append(detAgent).append(" ").append(JalvaDorConstant.getWebViewPackageName()).append("/")
                        .append(com.jalvador.comm.Utils.getVersionName(context));

        if (!JalvaDorConstant.isYLPlatform()) {
            sb.append(" ").append("enterprise/").append(JalvaDorConstant.GetEnterprise());
        }


        String strAgent = sb.toString();

        String userAgent = wv_found_web_view.getSettings().getUserAgentString();
        // The agent is set only when it differs from the WebView's current string.
        if (!strAgent.equals(userAgent)) {
            wv_found_web_view.getSettings().setUserAgentString(strAgent);
        }


        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A URL without a host, such as a relative or custom-scheme URL, is loaded without the
        // header.
        if (!TextUtils.isEmpty(host) && containsHost(host)) {
            headers.put("Authorization", authorizationValue);
        }
        wv_found_web_view.loadUrl(url, headers);
    }

    public static boolean containsHost(String host) {
        List<String> whiteListUrl = PreferenceUtil.getInstance().getWhiteListUrl();

        List<String> hostList;
        if (Utils.isListNotEmpty(whiteListUrl)) {
            hostList = whiteListUrl;
        } else {
            hostList = Arrays.asList(hostArray);
        }

        for (String s : hostList) {
            if (matchesHost(host, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparison is case-insensitive, and one leading dot on the domain is ignored. The host
     * must equal the domain or end with "." plus the domain, so "a.b.example" matches "b.example"
     * but "xb.example" does not; an empty host or domain never matches.
     */
    private static boolean matchesHost(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.US);
        String d = domain.trim().toLowerCase(java.util.Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    public static String getUserAgent(Context context) {
        String userAgent = "";
        // The system agent is cached in DataSource; only the first call creates a WebView to read
        // it, which requires the UI thread.
        if (!TextUtils.isEmpty(DataSource.getUserAgent())) {
            userAgent = DataSource.getUserAgent();
        } else {
            WebView webView = new WebView(context);
            DataSource.setUserAgent(webView.getSettings().getUserAgentString());
            userAgent = DataSource.getUserAgent();
        }
        return userAgent;
    }

    private static String getAuthorizationValue() {
        JalvaDorConstant.AppKeys mode = JalvaDorConstant.getAppKeys();
        String pid = PreferenceUtil.getInstance().getPassport_id();
        String client_id = mode.getClient_id();
        String client_secret = mode.getClient_secret();
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long deleteTime = preferenceUtil.getDeleteTime();
        long currentTime = System.currentTimeMillis();
        // The signing time is the current time in milliseconds minus the offset stored in
        // preferences.
        String sign_time = String.valueOf(currentTime - deleteTime);
        String sign = MD5Util.string2MD5(client_id + pid + sign_time + client_secret);

        // The header value is "wdwdapp " followed by client id, passport id, sign time and the MD5
        // sign, joined by dots.
        String autherValue = "wdwdapp " + client_id + "." + pid + "." + sign_time + "." + sign;
        return autherValue;
    }
}

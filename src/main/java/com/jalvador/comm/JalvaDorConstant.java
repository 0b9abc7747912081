package com.jalvador.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Build-wide settings: which variant this build is, which server environment it talks to and
 * the keys of each environment.
 * <p>
 * The variant comes from JVM system properties, so a run can choose it without a rebuild; the
 * defaults are this build's (an enterprise build, product servers, no environment switch):
 * <ul>
 * <li>{@code jalvador.yl_platform} (true/false): the YL platform build instead of an enterprise
 * one;</li>
 * <li>{@code jalvador.enterprise}: the enterprise code an enterprise build sends;</li>
 * <li>{@code jalvador.dynamic_environmental} (true/false): offers the environment switch on the
 * login screen. The chosen environment is stored in the preferences.</li>
 * </ul>
 * Server host names are plain names, so a hosts file can point them at any machine.
 */
public class JalvaDorConstant {

    /**
     * getEnvironmental and getAppKeys match these by name(), so the names must stay equal to the
     * stored strings and the AppKeys names.
     */
    public enum DEV_ENVIRONMENTAL {
        DEBUG, STAGE, PRODUCT
    }

    /**
     * This is read once when the class loads. It is public and not final, so code can still change
     * it while the app runs.
     */
    public static boolean IS_DYNAMIC_ENVIRONMENTAL = Boolean.parseBoolean(System.getProperty("jalvador.dynamic_environmental", "false"));

    /**
     * This is used whenever the switch is off, or the stored name matches no constant.
     */
    private static final DEV_ENVIRONMENTAL DEFAULT_ENVIRONMENTAL = DEV_ENVIRONMENTAL.PRODUCT;

    /**
     * User agent of the app's own HTTP requests, set once at start.
     */
    public static String USER_AGENT;

    /**
     * Also the first token of getUserAgent.
     */
    private static final String WEBVIEW_PACKAGE_NAME = "ylwfx";

    /**
     * Each built-in set is named by its environment's name(), which getAppKeys compares with the
     * chosen keys.
     */
    private static final AppKeys DEBUG_KEYS = new AppKeys(DEV_ENVIRONMENTAL.DEBUG.name(),
            "openapi.sandbox.vendor.example", "m.sandbox.vendor.example",
            "wfx_android_sandbox", "wfx-sandbox-client-secret", "rong-sandbox-app-key", "umeng-sandbox-app-key");
    private static final AppKeys STAGE_KEYS = new AppKeys(DEV_ENVIRONMENTAL.STAGE.name(),
            "openapi.stage.vendor.example", "m.stage.vendor.example",
            "wfx_android_stage", "wfx-stage-client-secret", "rong-stage-app-key", "umeng-stage-app-key");
    private static final AppKeys PRODUCT_KEYS = new AppKeys(DEV_ENVIRONMENTAL.PRODUCT.name(),
            "openapi.vendor.example", "m.vendor.example",
            "wfx_android", "wfx-client-secret", "rong-app-key", "umeng-app-key");

    /**
     * WeChat apps: the YL one for sign-in and payment, the MF one for sharing to friends and
     * moments.
     */
    private static final String WEIXIN_APPID_YL = "wx_yl_app_id";
    private static final String WEIXIN_SECRET_YL = "wx-yl-app-secret";
    private static final String WEIXIN_APPID_MF = "wx_mf_app_id";
    private static final String WEIXIN_SECRET_MF = "wx-mf-app-secret";

    /**
     * Keys chosen on the environment switch screen; they count only for the environment they name.
     */
    private static AppKeys environmentKeys;

    /**
     * The property is read on every call, so setting it after start takes effect at once.
     */
    public static boolean isYLPlatform() {
        return Boolean.parseBoolean(System.getProperty("jalvador.yl_platform", "false"));
    }

    /**
     * Gives "county" while the property is unset.
     */
    public static String GetEnterprise() {
        return System.getProperty("jalvador.enterprise", "county");
    }

    /**
     * The match is case-sensitive. A stored value that is null, empty or names no constant (say
     * "stage") falls back to PRODUCT. Without the switch, the preference is not read at all.
     */
    public static DEV_ENVIRONMENTAL getEnvironmental() {
        if (IS_DYNAMIC_ENVIRONMENTAL) {
            String stored = PreferenceUtil.getInstance().getEnvironmental();
            for (DEV_ENVIRONMENTAL env : DEV_ENVIRONMENTAL.values()) {
                if (env.name().equals(stored)) {
                    return env;
                }
            }
        }
        return DEFAULT_ENVIRONMENTAL;
    }

    /**
     * Counts only while IS_DYNAMIC_ENVIRONMENTAL is true. The string must equal one constant's
     * name() exactly, or getEnvironmental ignores it.
     */
    public static void setEnvironmental(String environmental) {
        PreferenceUtil.getInstance().setEnvironmental(environmental);
    }

    /**
     * null clears them, and getAppKeys goes back to the built-in sets.
     */
    public static void setEnvironmentKeys(AppKeys keys) {
        environmentKeys = keys;
    }

    public static AppKeys getAppKeys() {
        DEV_ENVIRONMENTAL env = getEnvironmental();
        // Chosen keys win only for their own environment. For example, keys named "STAGE" are
        // passed over after a switch to DEBUG, and DEBUG_KEYS is used.
        if (environmentKeys != null && env.name().equals(environmentKeys.getName())) {
            return environmentKeys;
        }
        switch (env) {
            case DEBUG:
                return DEBUG_KEYS;
            case STAGE:
                return STAGE_KEYS;
            // This also covers PRODUCT.
            default:
                return PRODUCT_KEYS;
        }
    }

    public static String getWEIXIN_APPID(boolean isMF) {
        return isMF ? WEIXIN_APPID_MF : WEIXIN_APPID_YL;
    }

    public static String getWEIXIN_SECRET(boolean isMF) {
        return isMF ? WEIXIN_SECRET_MF : WEIXIN_SECRET_YL;
    }

    public static String getWebViewPackageName() {
        return WEBVIEW_PACKAGE_NAME;
    }

    /**
     * For example "ylwfx/1.0.7 (Android 14; Pixel) enterprise/county".
     */
    public static String getUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(WEBVIEW_PACKAGE_NAME).append("/").append(getVersionName(context))
                .append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(")");
        // A YL platform build sends no enterprise code.
        if (!isYLPlatform()) {
            sb.append(" enterprise/").append(GetEnterprise());
        }
        return sb.toString();
    }

    /**
     * Gives "" when the package is not found, which makes the user agent start "ylwfx/ (Android".
     */
    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Server addresses and client keys of one environment. The fields are also filled from JSON.
     */
    public static class AppKeys {
        private String name;
        private String url;
        private String h5_domain;
        private String client_id;
        private String client_secret;
        private String rong_key;
        private String uMengKey;

        public AppKeys() {
        }

        /**
         * Package-private, so outside the package an AppKeys can only be built with the
         * no-argument constructor and the setters.
         */
        AppKeys(String name, String url, String h5_domain, String client_id, String client_secret, String rong_key, String uMengKey) {
            this.name = name;
            this.url = url;
            this.h5_domain = h5_domain;
            this.client_id = client_id;
            this.client_secret = client_secret;
            this.rong_key = rong_key;
            this.uMengKey = uMengKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getH5_domain() {
            return h5_domain;
        }

        public void setH5_domain(String h5_domain) {
            this.h5_domain = h5_domain;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public void setClient_secret(String client_secret) {
            this.client_secret = client_secret;
        }

        public String getRong_key() {
            return rong_key;
        }

        public void setRong_key(String rong_key) {
            this.rong_key = rong_key;
        }

        public String getuMengKey() {
            return uMengKey;
        }

        public void setuMengKey(String uMengKey) {
            this.uMengKey = uMengKey;
        }
    }
}

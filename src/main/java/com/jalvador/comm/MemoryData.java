package com.jalvador.comm;

/**
 * In-memory copies of values that the request path reads on every call. PreferenceUtil writes
 * them through when it stores them; a cold start reads the stored value once.
 */
public class MemoryData {

    private static String ip_version_url;
    private static String passportId;

    public static String getIp_version_url() {
        // null means not read yet. While the preference also gives null, every call reads it
        // again.
        if (ip_version_url == null) {
            ip_version_url = PreferenceUtil.getInstance().getIPVersionUrl();
        }
        return ip_version_url;
    }

    public static void setIp_version_url(String url) {
        ip_version_url = url;
    }

    public static void setPassportId(String passport_id) {
        passportId = passport_id;
    }
}

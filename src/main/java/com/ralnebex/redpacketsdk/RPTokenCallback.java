package com.ralnebex.redpacketsdk;

/**
 * Result of RedPacket.initRPToken: the token is ready, the settings have been refreshed, or an
 * error.
 */
public interface RPTokenCallback {

    void onTokenSuccess();

    /**
     * Both chat providers leave this empty; only onTokenSuccess leads on.
     */
    void onSettingSuccess();

    void onError(String code, String message);
}

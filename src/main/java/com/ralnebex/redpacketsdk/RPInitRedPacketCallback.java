package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

/**
 * Supplied by the app in initRedPacket: the data the token request is signed with, and the
 * logged-in user.
 */
public interface RPInitRedPacketCallback {

    /**
     * The app fills the TokenData block matching its authMethod and answers through callback.
     */
    void initTokenData(RPValueCallback<TokenData> callback);

    /**
     * The current user's id, nickname and avatar in the current* fields.
     */
    RedPacketInfo initCurrentUserSync();
}

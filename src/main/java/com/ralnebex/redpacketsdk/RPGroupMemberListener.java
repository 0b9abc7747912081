package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RPUserBean;

import java.util.List;

/**
 * Supplied by the app: the members of a group, to pick the recipient of an exclusive packet.
 */
public interface RPGroupMemberListener {

    /**
     * The app answers through callback, either with the members or with an error code.
     */
    void getGroupMember(String groupId, RPValueCallback<List<RPUserBean>> callback);
}

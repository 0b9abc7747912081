package com.cyneren.wfx.bean.dynamic;

/**
 * Answer of the follow info request.
 */
public class FollowResult {

    /**
     * Null when the answer carries no follow object.
     */
    public Follow follow;
}

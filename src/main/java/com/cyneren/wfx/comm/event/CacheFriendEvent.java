package com.cyneren.wfx.comm.event;

/**
 * The friend list has been loaded (and cached when asked); identification names who asked for it.
 */
public class CacheFriendEvent {

    /**
     * Subscribers compare this with their own to react only to their request.
     */
    public long identification;

    public CacheFriendEvent(long identification) {
        this.identification = identification;
    }
}

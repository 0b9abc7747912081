package com.cyneren.wfx.comm.event;

/**
 * The number of unread messages changed.
 */
public class UpdateUnreadCountEvent {

    /**
     * There is no constructor; this stays 0 unless set before posting.
     */
    public int count;
}

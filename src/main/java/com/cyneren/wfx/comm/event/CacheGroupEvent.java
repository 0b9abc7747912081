package com.cyneren.wfx.comm.event;

/**
 * The group list has been loaded and cached; identification names who asked for it.
 */
public class CacheGroupEvent {

    /**
     * Subscribers compare this with their own to react only to their request.
     */
    public int identification;

    public CacheGroupEvent(int identification) {
        this.identification = identification;
    }
}

/*
 * Event that carries one integer flag, given at construction, to its subscribers.
 */
package com.cyneren.wfx.comm.event;

public class CacheContactsEvent {

    public CacheContactsEvent(int flag) {
        this.flag = flag;
    }

    public int flag;
}

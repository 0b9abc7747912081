/*
 * Event for being kicked offline elsewhere, with an optional message string.
 */
package com.cyneren.wfx.comm.event;

/**
 * 异地被踢下线
 */
public class KickedOfflineByOtherEvent {

    public String str;
    public KickedOfflineByOtherEvent(){}
    public KickedOfflineByOtherEvent(String str){
        this.str = str;
    }

}

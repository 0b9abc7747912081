package com.cyneren.wfx.comm.event;

/**
 * The update of the local zone data finished, successfully or not.
 */
public class UpdateZoneEvent {

    /**
     * Tells the outcome; msg goes with it in either case.
     */
    public boolean isUpdateSuccess;
    public String msg;

    public UpdateZoneEvent(boolean isUpdateSuccess, String msg) {
        this.isUpdateSuccess = isUpdateSuccess;
        this.msg = msg;
    }
}

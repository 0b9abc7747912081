package com.cyneren.wfx.comm.event;

import io.rong.message.GroupNotificationMessage;

/**
 * A group notification switched the whole group's ban on or off.
 */
public class ReceiveGroupGagEvent {

    /**
     * The group's id; the notification says whether the ban went on or off.
     */
    public String target_id;
    public GroupNotificationMessage groupNotificationMessage;

    public ReceiveGroupGagEvent(String target_id, GroupNotificationMessage groupNotificationMessage) {
        this.target_id = target_id;
        this.groupNotificationMessage = groupNotificationMessage;
    }
}

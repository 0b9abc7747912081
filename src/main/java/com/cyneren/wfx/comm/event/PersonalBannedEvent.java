package com.cyneren.wfx.comm.event;

/**
 * The user was banned from speaking in the group chat with this target id.
 */
public class PersonalBannedEvent {

    /**
     * Id of the group chat in which the ban applies.
     */
    private String targetId;

    public PersonalBannedEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}

package com.cyneren.wfx.comm.event;

/**
 * "@" was typed in the chat with targetId: the member list to mention from opens.
 */
public class MentionEvent {

    /**
     * The conversation in which "@" was typed.
     */
    public String targetId;

    public MentionEvent(String targetId) {
        this.targetId = targetId;
    }
}

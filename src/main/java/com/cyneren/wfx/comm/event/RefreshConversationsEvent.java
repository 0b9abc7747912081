package com.cyneren.wfx.comm.event;

/**
 * Cached group info changed; the conversation list redraws.
 */
public class RefreshConversationsEvent {
}

package com.cyneren.wfx.comm.event;

/**
 * The welcome panel of a team was closed to start chatting.
 */
public class StartChatEvent {
}

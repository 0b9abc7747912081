package com.cyneren.wfx.comm.event;

/**
 * The stored customers changed; member lists query them again.
 */
public class MemberRefreshEvent {
}

package com.cyneren.wfx.comm.event;

/**
 * The official accounts have been loaded and cached.
 */
public class RequestOfficialAccountSuccessEvent {
}

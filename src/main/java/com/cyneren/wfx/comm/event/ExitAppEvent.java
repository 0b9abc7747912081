package com.cyneren.wfx.comm.event;

/**
 * The app is quitting: the IM service disconnects and stops.
 */
public class ExitAppEvent {
}

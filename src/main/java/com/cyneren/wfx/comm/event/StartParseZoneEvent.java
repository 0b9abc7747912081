package com.cyneren.wfx.comm.event;

/**
 * The zone data has been downloaded and parsing it has begun.
 */
public class StartParseZoneEvent {
}

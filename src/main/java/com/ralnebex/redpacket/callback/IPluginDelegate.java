/*
 * Single-method delegate that reports a boolean banned state to its caller.
 */
package com.ralnebex.redpacket.callback;

public interface IPluginDelegate {
	boolean isBanned();
}

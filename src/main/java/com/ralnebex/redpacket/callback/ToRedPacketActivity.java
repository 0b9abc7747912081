/*
 * Single-method callback interface that is handed one int value.
 */
package com.ralnebex.redpacket.callback;

/**
 *回调接口<br/>
 */
public interface ToRedPacketActivity {
	void toRedPacketActivity(int number);
}

/*
 * Callback interface that takes a group id and a ToRedPacketActivity listener to notify.
 */
package com.ralnebex.redpacket.callback;

/**
 *回调接口<br/>
 */
public interface GetGroupInfoCallback {
	void getGroupPersonNumber(String groupId,ToRedPacketActivity listener);
}

package com.cyneren.wfx.comm.event;

/**
 * 更新服务的更新 广播
 */

public class BackGroundUpdatedCustomerEvent {
}

package com.cyneren.wfx.bean.dynamic;

/**
 * Answer of the follow info request when the shop does not follow the supplier (an empty object).
 */
public class FollowBean {
}

package com.cyneren.wfx.bean;

/**
 * 易宝支付
 */
public class YZH {

	public String partner; // 商户编号
	public String sign; // 签名
	/**
	 * Described as a unique business identifier despite its name.
	 */
	public String user_id; // 业务唯一标示
	public String name; // 业务标题
	public String timestamp; // 时间戳
}

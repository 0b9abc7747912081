package com.cyneren.wfx.bean;

public class MemberInfo extends BaseData {
	
	public String avatar;//头像
	
	public String email;//邮箱
	
	public String signature;//个性签名
	
	public String nickname;//昵称
		
	/**
	 * Only 0, 1 and 2 are meaningful.
	 */
	public int gender;//性别|0：保密；1：男；2：女 
	
	public String mobile;//手机号
	
	public String truename;//姓名
	
	public String location;//地址
	
	/**
	 * Stored as an int, so a seconds timestamp would overflow after 2038.
	 */
	public int birthday;//生日
	
	public String passport_id;//用户ID
	
}

package com.cyneren.wfx.bean;

/**
 * 封装 yzh_info 接口数据
 */
public class YZH_Info {
	/**
	 * Field name matches the JSON key yzh_info, which is what lets a parser fill it.
	 */
	public YZH yzh_info;

}

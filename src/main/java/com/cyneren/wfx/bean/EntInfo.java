package com.cyneren.wfx.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 店铺信息，提供由 JSON 构造实例的方法
 */
public class EntInfo {
	/** 本级分润 */
	public static final String SELF = "self";
	/** 城市级分润 */
	public static final String VSHOP = "vshop";

	/**
	 * 主体ID
	 */
	public String supplier_id;
	/**
	 * 品牌分销列表内图片
	 */
	public String supplier_banner;

	/**
	 * 品牌标题
	 */
	public String supplier_title;
	/**
	 * 分享图片
	 */
	public String pic_path;

	public QiyuInfo qiyu_info;// 七鱼客服信息
	/**
	 * 买手等级
	 */
	public String level_id;
	
	/** 买手的 上级id */
	public String vshop_id;
	
	/** 买手的 上级平台 */
	public String shop_type;
	
	/** 消息标签 */
	public List<String> msg_tags;
	/** 线下门店默认说明*/
	public String offline_intro;
	/**
	 * 分享的URL
	 */
	public String product_url_rule;

	public int qiyu_open;// 是否开启七鱼

	public int b_auth_open;// 是否开启买手授权

	public String b_status;// 买手状态(enable:已授权;disable:未授权)

	public int offline_open;// 是否开启线下商城

	public int yzh_open; //易宝支付是否开启
	
	public int prestore_open;//是否开启预存     0:不开启；1：开启
	
	public List<String> pay_types; //支持的支付方式

	public String level_name; // 买手等级名

	/**
	 * Expected to hold SELF or VSHOP.
	 */
	public String split_rule; // 分润规则，vshop:代表城市级分润，self:代表本级分润

	/**
	 * 是否买手过的标记
	 */
	public int be_bshop;

	public static class QiyuInfo {// 七鱼客服显示信息
		public String app_id;
		public String session_title;
	}


	/**
	 * Returns null for null or empty input and throws on malformed JSON, per fastjson's behaviour.
	 */
	public static EntInfo obtain(String json) {
		return JSON.parseObject(json, EntInfo.class);
	}

}

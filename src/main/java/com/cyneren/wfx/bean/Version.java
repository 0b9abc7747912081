package com.cyneren.wfx.bean;

import java.util.List;

/**
 * 版本及配置信息
 *
 */
public class Version {

	public long timestamp;
	/**
	 * 是否发布 0 开/发布 1 维护
	 */
	public int is_released;

	/**
	 * 软件是否更新, 1有，0 没有
	 */
	public int exist_new;

	public InitInfo init_info;

	/** 配置信息 */
	public ConfInfo conf_info;

	/** 开放接口信息 */
	public OpenapiInfo openapi_info;

	/** 各类地址 */
	public Urls urls;

	/** 版本信息 */
	public VersionInfo version_info;

	public static class ConfInfo {

		/** 内置浏览器域名白名单 */
		public List<String> whiteListUrl;

		/** 小宝淘口令模式 */
		public List<MmjlPattern> mmjlPattern;

		/** 没有启动界面，开启首页的问题 0 关闭 1 默认启动 */
		public int open_reg;
		
		/** 微博分享 是否隐藏 0 显示  1 隐藏*/
		public int weiboShareHide;
		
		/**
		 * Presumably 0 shows and 1 hides, like weiboShareHide.
		 */
		public int wechatShareHide;
		
		public int qqShareHide;
		
		/**微信是否分享大图*/
		public int wechatPictureShare;
		/** 1 是实时搜索  0 是 不是实时搜索*/
		public int realTimeSearch;
	}
	
	public static class MmjlPattern {
		/** 规则前缀*/
		public String prefix;
		
		/** 规则后缀*/
		public String suffix;
		
		/** 接口地址 */
		public String urlpath;
	} 

	public static class VersionInfo {
		/**
		 * 最新版本号
		 */
		public String version;

		/**
		 * 是否强制更新
		 */
		public int update_force;// enum : [1,0]

		/**
		 * 更新说明
		 */
		public String update_info;

		/**
		 * 更新地址
		 */
		public String update_url;
	}

	/**
	 * 初始化信息
	 */
	public static class InitInfo {
		/**
		 * 开机图
		 */
		public String start_img;
		/**
		 * 供应商ID
		 */
		public String supplier_id;
	}

	public static class OpenapiInfo {
		/**
		 * 接口域名
		 */
		public String domain;
		/**
		 * 是否沙箱环境
		 */
		public int sandbox;
	}

	public static class Urls {
		/**
		 * 关于信息URL
		 */
		public String about_url;

		/**
		 * 推荐信息URL
		 */
		public String recommend_url;

		/**
		 * maifou 域名
		 */
		public String maifou_domain;

		/**
		 * yl 域名
		 */
		public String yl_domain;

		/**
		 * 帮助URL
		 */
		public String help_url;

		/**
		 * 统计信息URL
		 */
		public String statistics_url;

		/**
		 * stat统计信息URL
		 */
		public String stat_url;

		/** 发现URL */
		public String find_url;
	}

}

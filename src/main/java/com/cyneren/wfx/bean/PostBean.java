package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表实体类(普通动态，代言动态，推荐动态)
 */
public class PostBean implements Serializable {

	private static final long serialVersionUID = 2770979493323639270L;

	/** 普通动态(包括分组外或者 分组内 发布的 动态列表数据) */
	public static final String POSTS = "posts";

	/** 推荐动态 */
	public static final String REC_POSTS = "rec_posts";

	/** 代言 动态 */
	public static final String SUPPLIER_POSTS = "supplier_posts";

	/** 推荐 代言 动态 */
	public static final String REC_SUPPLIER_POSTS = "rec_supplier_posts";

	/** 小团队信息 */
	public static final String REC_TEAM = "rec_team";

	/** 广告推荐帖子列表实体类 */
	public static final String REC_AD = "rec_ad";

	public static final String CARD_TYPE_GOODS = "goods";// 卡片类型：商品贴

	/** 商品卡:没有circle */
	public static final String CARD_TYPE_OTHER = "other";// 商品卡:没有circle

	public PersonInfo publisher;

	public RecInfo rec_info;

	/**
	 * enum : [rec_posts,posts,rec_supplier_posts]
	 */
	public String list_type;

	public Posts posts;
	public PersonInfo group;// 小团队信息

	public static class RecInfo implements Serializable {

		private static final long serialVersionUID = -9164616900653424756L;

		/**
		 * 是否显示或者跳转到推荐列表标志icon，为空不显示
		 */
		public String icon;
		/**
		 * tab标题
		 */
		public String title;
		/**
		 * rec_type 推荐类型
		 * rec_posts:推荐动态列表,rec_supplier_posts:推荐代言动态列表,posts:动态列表
		 */
		public String rec_type;

		/**
		 * recommend_id 推荐内推荐列表对应的team_id，或者posts_id
		 */
		public String recommend_id;

		/**
		 * enable_like 是否可以点赞，1可以，0不可以 可忽略。若不在，默认为0
		 */
		public String enable_like;
	}

	public static class Card implements Serializable{

		private static final long serialVersionUID = -7982159710147931597L;

		/**支持 other circle 两种*/
		public String type;

		public String title;
		public String subtitle;
		public String desc;
		public String img;
		public String click_url;
		public String click_url1;

	}

	public static class PersonInfo implements Serializable {
		private static final long serialVersionUID = -67628603403548361L;
		public String id;// 用户id
		public String name;// 用户名
		public String avatar;
		public String click_url;// 跳转到详情页
		/**
		 * 跳转到详情页h5的地址 点击它收藏等
		 */
		public String click_url1;
	}

	public static class Posts implements Serializable {

		private static final long serialVersionUID = -6017203997353218584L;

		public String team_id;
		public String orign_url;//原文链接
		public String content;// 内容
		/**
		 * Type 5 means content holds JSON text, so parse it only for that type.
		 */
		public int type;// 类型1:文字，2:图文，3:视频，4:商品转发(文本)(如果数据为4则 content 数据为string); 5:商品转发(json)(如果数据为5则 content 数据为json)
		public String title;// 标题
		public String passport_id;// 用户id
		public String id;// 动态id
		public PostImage front_cover;// 首图
		public int comment_num;// 评论数
		public int views;// 浏览数
		public int is_visible;// 是否可见
		public List<PostImage> images;// 图片列表
		public String b_id;// 所属官方账号
		public int is_top; // 是否置顶0：普通，1：置顶
		public int is_essence; // 是否加精0：未加精，1：已加精
		public int is_feed;// 是否订阅
		public String views_str;// 浏览量描述
		public String liked_num_str;// 点赞数描述
		public int click_views;// 点击数
		public String click_url;// 跳转到详情
		public String click_url1;// 跳转到详情h5的地址   点击它收藏等
		public String short_url;// 短地址分享用

		public int liked_num;// 点赞数量
		public Card card;// 卡片
		public long created_at; //秒
		public String createdAtFormatted; // 格式化后的发布时间

		/**
		 * 文本拼接帖标识
		 */
		public static final int POST_TYPE_MATERIAL = 3;

	}

	public static class PostImage implements Serializable {
		private static final long serialVersionUID = 5790523643825742062L;
		/**宽高比， 可直设为1*/
		public String w; //含义：宽高比; w:h, h:w
		public String h;
		public String url;

		/**最终填充后的宽度*/
		public int finalW;
		/**最终填充后的高度 */
		public int finalH;
	}

	public int is_liked;// 是否点赞

	/**
	 * 获取日期转换值
	 *
	 * @return 格式化后的发布时间
	 */
	public String fetchDateFormatted() {
		// Caches the formatted text on first call, so later calls keep the first relative time
		// even as time passes.
		if (TextUtils.isEmpty(posts.createdAtFormatted)) {

			// Seconds to milliseconds in long arithmetic, e.g. 1500000000 becomes 1500000000000
			// with no int overflow.
			long timeStamp = posts.created_at * 1000;
			posts.createdAtFormatted = Utils.getRelayTime(timeStamp);

		}
		return posts.createdAtFormatted;
	}
}

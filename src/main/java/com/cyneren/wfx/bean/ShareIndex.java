/*
 * Holds the fields of a share index through getters and setters. obatinTeamPostIndex fills one for
 * a team post shared by the current shop.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;

/**
 * 分享索引的对象
 */
public class ShareIndex {
	private String owner_id;// 所有者ID
	private String from_id;// 商品来源ID
	private String f_type;// 分享索引类型
	private String f_id;// 分享内容id
	private String from_type;// 来源类型
	private String platform;// 来源平台
	private String owner_type;// 所有者类型

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getF_type() {
		return f_type;
	}

	public void setF_type(String f_type) {
		this.f_type = f_type;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getFrom_type() {
		return from_type;
	}

	public void setFrom_type(String from_type) {
		this.from_type = from_type;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOwner_type() {
		return owner_type;
	}

	public void setOwner_type(String owner_type) {
		this.owner_type = owner_type;
	}

	/**
	 * 获取PostType Share Index
	 * 
	 * @param postBean
	 *            动态
	 * @return Share Index
	 */
	public static ShareIndex obatinTeamPostIndex(PostBean postBean) {
		// Prefers the group's id; a missing group or an empty id falls back to posts.team_id. Both
		// paths require postBean.posts to be non-null.
		String team_id = postBean.group != null ? postBean.group.id : "";
		if (TextUtils.isEmpty(team_id)) {
			team_id = postBean.posts.team_id;
		}
		ShareIndex shareIndex = new ShareIndex();
		// The owner is always the current shop id from preferences, with the owner type fixed to
		// "bshop".
		shareIndex.setOwner_id(PreferenceUtil.getInstance().getShopId());
		shareIndex.setOwner_type("bshop");
		shareIndex.setFrom_type("team");
		// A null team id is stored as an empty string; the post id below is stored as-is.
		shareIndex.setFrom_id(team_id == null ? "" : team_id);
		shareIndex.setF_type("team_post");
		shareIndex.setF_id(postBean.posts.id);
		return shareIndex;
	}

}

/*
 * A mutable share payload passed to the share views: title, message, image, link and image list,
 * plus a UI type code and a brand share type. The setters return this so calls can be chained, and
 * obatin copies a page's JS share data into a new instance. Some getters fill fields in lazily, so
 * the order of calls affects what later reads return. setWechatShareType pushes the brand choice
 * into ShareUtil's global state.
 */
package com.cyneren.wfx.module.view.share;

import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class ShareInfo{

	/**
	 * ShareInfo 的类型 :
	 * 1：图文 ; 2 ：H5页面; 3：独立小店 ; 4: 二维码
	 * */
	public static final int UI_TYPE_MATERIAL = 1;
	public static final int UI_TYPE_DEFAULT = 2;  // H5
	public static final int UI_TYPE_SHOP = 3;
	public static final int UI_TYPE_DEF_QR = 4;		   //二维码分享
	public static final int UI_TYPE_DEF_NINE = 5;
	public static final int UI_TYPE_GROUP_BUY = 6;
	public static final int UI_TYPE_NATIVE = 7;  //原生拼团

	private String title;  // 分享标题
	private String message;  // 分享内容
	private String imgPath;  // 分享图片地址
	private String share_infourls;  // 分享图文url
	private String short_url;  // 分享图文短链
	/**
	 * Holds one of the UI_TYPE_* codes. Nothing here checks the range.
	 */
	private int share_uiType;
	private List<String> share_imageurls; //图片集

	/**
	 * 分享特别属性
	 */
	private String qrTitle;//二维码的文案

	/**
	 * 分享类型
	 */
	public static final int IS_YL = 1;  //优零分享
	public static final int IS_MAIFOU = 2;//卖否分享
	/**
	 * Starts as IS_YL. Both setIsMAIFOUShare and setShare_type write this same field.
	 */
	public int share_type = IS_YL;

	//is MAIFOU
	public boolean getMAIFOUShareToBoolean(){
		return share_type == IS_MAIFOU;
	}

	public int getIsMAIFOUShare() {
		return share_type;
	}

	public void setIsMAIFOUShare(int is_mai_fou) {
		this.share_type = is_mai_fou;
	}

	//直接设置微信接口的分享类型
	public void setWechatShareType(){
		// Only the exact value IS_MAIFOU selects the MAIFOU mode. Any other value, including
		// unknown codes, falls to the YL mode.
		if(getMAIFOUShareToBoolean()){
			ShareUtil.setAsMAIFOUShare();
		}else{
			ShareUtil.setAsYLShare();
		}
	}

	public String Coupon; // 佣金
	public String retail_price; // 零售价
	public String preferential_price; // 优惠价
	public String product_id;
	public String url;

	public String getTitle() {
		return title;
	}

	public ShareInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public ShareInfo setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getImgPath() {
		// When no image is set, this stores the first list URL into imgPath as a side effect.
		// After that the field stays non-empty, even if the list changes later.
		if(TextUtils.isEmpty(imgPath) && Utils.isListNotEmpty(share_imageurls)){
			imgPath = share_imageurls.get(0);
		}
		return imgPath;
	}
	//返回分享出去的图片，设置默认图片
	public String getShareImagePathWithDefault(){
		// Reads the field directly, not through getImgPath. The first-image fallback therefore
		// applies only if getImgPath has already run; otherwise the default image is returned.
		return TextUtils.isEmpty(imgPath)? ShareUtil.getDefaultImgPath(JalvadorApplication
				.getInstance()): imgPath;
	}

	public ShareInfo setImgPath(String imgPath) {
		this.imgPath = imgPath;
		return this;
	}

	public String getShare_infourls() {
		// Replaces null with a single space and stores it. TextUtils.isEmpty(" ") is false, so
		// getContentUrl can return " " when neither link is set.
		if(share_infourls ==null){
			share_infourls = " ";
		}
		return share_infourls;
	}

	public ShareInfo setShare_infourls(String share_infourls) {
		this.share_infourls = share_infourls;
		return this;
	}

	public String getShort_url() {
		return short_url;
	}

	public ShareInfo setShort_url(String short_url) {
		this.short_url = short_url;
		return this;
	}

	public int getShare_uiType() {
		return share_uiType;
	}

	public ShareInfo setShare_uiType(int share_uiType) {
		this.share_uiType = share_uiType;
		return this;
	}

	/**
	 * 1 优零 2 卖否
	 */
	public int getShare_type() {
		return share_type;
	}

	public ShareInfo setShare_type(int share_type) {
		this.share_type = share_type;
		return this;
	}

	public List<String> getShare_imageurls() {
		return share_imageurls;
	}

	public String[] getImageUrlArr(){
		// Gives a zero-length array when the list is null or rejected by Utils.isListNotEmpty.
		// Otherwise it gives a new array copied element by element, in order.
		String [] strs = new String[0];
		if(Utils.isListNotEmpty(share_imageurls)){
			strs = new String[share_imageurls.size()];
			for (int i = 0; i < share_imageurls.size(); i++) {
				strs[i] = share_imageurls.get(i);
			}
		}
		return strs;
	}

	public ShareInfo setShare_imageurls(List<String> share_imageurls) {
		this.share_imageurls = share_imageurls;
		return this;
	}

	/**
	 * infoFromJS must be non-null. The JS share_infourls fills both share_infourls and short_url,
	 * so getContentUrl returns that same URL.
	 */
	public static ShareInfo obatin(ShareInfoFromJS infoFromJS){
		ShareInfo info = new ShareInfo();
		if(Utils.isListNotEmpty(infoFromJS.share_imageurls)){
			info.imgPath = infoFromJS.share_imageurls.get(0);
		}
		info.message = infoFromJS.share_content;
		info.share_infourls = infoFromJS.share_infourls;
		info.short_url = infoFromJS.share_infourls;
		info.share_uiType = infoFromJS.share_uitype;
		info.share_imageurls = infoFromJS.share_imageurls;
		info.title = infoFromJS.share_title;
		return info;
	}

	//返回url
	public String getContentUrl() {
		// Prefers the short link. For example, short_url "" with share_infourls "u" returns "u",
		// and both null returns " ".
		return TextUtils.isEmpty(short_url)? getShare_infourls() : short_url;
	}

	public String getQrTitle() {
		return qrTitle;
	}

	public ShareInfo setQrTitle(String qrTitle) {
		this.qrTitle = qrTitle;
		return this;
	}
}

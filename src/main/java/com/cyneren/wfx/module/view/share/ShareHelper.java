/*
 * Static helpers that turn a product into share data. They fill placeholders in a share text
 * template, collect a product's photo URLs, and pick the one image used for a share. Each method
 * reads the ProductBean on its own, and there is no shared state.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

	/**
	 * Every placeholder found, whether goods, goods URL, supplier or supplier URL, gets the same
	 * replaceText. For example, "{GOODS} at {GOODS_URL}" with "X" becomes "X at X". shareText must
	 * be non-null.
	 */
	public static String getShareText(String shareText, String replaceText){
		String GOODS = "{GOODS}";
		String GOODS_URL = "{GOODS_URL}";
		String SUPPLIER = "{SUPPLIER}";
		String SUPPLIER_URL = "{SUPPLIER_URL}";

		if (shareText.contains(GOODS)) {
			shareText = shareText.replace(GOODS, replaceText);
		}

		// "{GOODS_URL}" does not contain "{GOODS}" because the brace comes after the underscore,
		// so the earlier replace leaves this placeholder intact.
		if (shareText.contains(GOODS_URL)) {
			shareText = shareText.replace(GOODS_URL, replaceText);
		}

		if (shareText.contains(SUPPLIER)) {
			shareText = shareText.replace(SUPPLIER, replaceText);
		}

		if (shareText.contains(SUPPLIER_URL)) {
			shareText = shareText.replace(SUPPLIER_URL, replaceText);
		}

		return shareText;
	}

	/**
	 * Returns null, not an empty list, when the product has no photo list. Otherwise it returns
	 * one entry per photo, in order, null URLs included.
	 */
	public static List<String> getUrls(ProductBean productBean){
		List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
		List<String> urls = null;
		if (photoBeanList == null) {
			return null;
		}

		urls = new ArrayList<>();
		for (PhotoBean b : photoBeanList) {
			urls.add(b.getUrl());
		}
		return urls;
	}

	/**
	 * A null product or a null photo list gives "". An empty list falls back to
	 * productBean.getImg(), and any other list gives the first photo's URL. For example, photos
	 * [a, b] gives a, and photos [] with img c gives c.
	 */
	public static String getShareImg(ProductBean productBean){
		if(productBean == null){ return ""; }
		List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
		if (photoBeanList == null) {
			return "";
		}
		String url = productBean.getImg();
		if (photoBeanList.size() > 0) {
			url = photoBeanList.get(0).getUrl();
		}
		return url;
	}
}

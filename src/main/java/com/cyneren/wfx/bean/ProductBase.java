/*
 * Holds a product's retail and discounted price strings. getVip_priceBySpliteRule picks between
 * them using the split rule stored in preferences.
 */
package com.cyneren.wfx.bean;

import com.jalvador.comm.PreferenceUtil;

import java.io.Serializable;

public class ProductBase implements Serializable {
	/** Product Retail Price <p>
	 * 当zxd_split开关关闭时，该字段内数值显示走共享币业务,money类型
	 * 当zxd_split开关打开后，该字段内数值显示走分润业务,money类型
	 * */
	public String retail_price;


	/** 算法折扣价 */
	private String vip_price;


	public String getVip_priceBySpliteRule() {
		// Returns retail_price only when the rule equals "sq"; any other value, including null,
		// returns vip_price.
		if ("sq".equals(PreferenceUtil.getInstance().getPassportSpliteRule())) {
			return retail_price;
		} else {
			return vip_price;
		}
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}

	public String getRetail_price() {
		return retail_price;
	}
}

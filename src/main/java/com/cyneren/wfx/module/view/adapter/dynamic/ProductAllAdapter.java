/*
 * Routes taps on product rows to other screens. Row and image taps open the product detail for the
 * stored team id. Share and cart taps first pass the distribution-status check in bshop() and
 * hasQuantity for the item, then open the forward screen or the order screen with the same team
 * id. The team id comes from the two-argument constructor or setTeamId and is passed on as it is.
 */
package com.cyneren.wfx.module.view.adapter.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;

public class ProductAllAdapter extends ProductListAdapter {
	private String teamId;
	private ShareDialog shareDialog;

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public ProductAllAdapter(Activity context) {
		super(context);
	}

	public ProductAllAdapter(Activity context, String teamId) {
		super(context);
		this.teamId = teamId;
	}

	@Override
	protected void onConvertViewClick(Product_Arr p) {
		UiHelper.startProductDetail(mContext, teamId, p.product_id);
	}

	@Override
	protected void onProductImgClick(Product_Arr pr) {
		UiHelper.startProductDetail(mContext, teamId, pr.product_id);
	}


	@Override
	protected void onShareClick(Product_Arr pr) {
		// Because && short-circuits, hasQuantity is only evaluated when bshop() returns true.
		if (bshop()&&hasQuantity(pr)) {
			UiHelper.startCreateForwardActivity(mContext, pr.product_id, teamId);
		}

	}

	@Override
	protected void onShopCartClick(Product_Arr pr) {
		if (bshop()&&hasQuantity(pr)) {
			UiHelper.startOrderMainActivity(mContext, pr.product_id, teamId);
		}
	}

	/**
	 * A null or empty b_status counts as allowed, and "success" allows. "forbid", "apply" and
	 * "cancel" refuse and each shows its own toast. Any other value refuses without a message.
	 */
	private boolean bshop() {
		boolean bshop = true;
		if (!TextUtils.isEmpty(b_status)) {
			if (b_status.equals("forbid")) {
				bshop = false;
				ToastUtil.showMessage(mContext, "您的分销合作已被取消 请联系供应商");
			} else if (b_status.equals("apply")) {
				bshop = false;
				ToastUtil.showMessage(mContext, "您的分销合作正在审核");
			} else if (b_status.equals("cancel")) {
				bshop = false;
				ToastUtil.showMessage(mContext, "您已取消该供应商的分销合作");
			} else if (b_status.equals("success")) {
				bshop = true;
			} else {
				bshop = false;
			}
		}
		return bshop;
	}

}

/*
 * Lets the user pick a product list style, reusing the shop background screen with four preview
 * images in its pager and the background button hidden. On start, the page matching the saved
 * style key is preselected. Saving goes one of two ways. A vshop writes the chosen style into its
 * info and sends the whole bean as an update. Any other shop sends only the style and then caches
 * the updated info locally. Either success returns a result and closes the screen.
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopProductListStyleActivity extends SetShopBackgroundActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		// The existing layout params are changed in place to make the pager 211dp tall, which
		// assumes a LinearLayout parent, or the cast throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		params.height = Utils.dp2px(this, 211);

		notifyTv.setText(getString(R.string.shopProductStyleNotifyText));
		changeBackgroundBtn.setVisibility(View.GONE);

	}

	@Override
	protected void choosePage() {
		// Style keys map to pager pages: "2col" is 0, "list" is 1, "large_pic" is 2 and
		// "image_text" is 3. An empty key or a null bean only sets the label for page 0. An
		// unknown non-empty key changes neither the pager nor the label.
		if (mMyShopBean != null) {
			if (TextUtils.isEmpty(mMyShopBean.vshop.info.product_list_style)) {
				onViewPagerSelected(0);
			} else {
				switch (mMyShopBean.vshop.info.product_list_style) {
					case "2col":
						viewPagerIndicator.setCurrentItem(0);
						onViewPagerSelected(0);
						break;
					case "list":
						viewPagerIndicator.setCurrentItem(1);
						onViewPagerSelected(1);
						break;
					case "large_pic":
						viewPagerIndicator.setCurrentItem(2);
						onViewPagerSelected(2);
						break;
					case "image_text":
						viewPagerIndicator.setCurrentItem(3);
						onViewPagerSelected(3);
						break;

				}
			}
		} else {
			onViewPagerSelected(0);
		}
	}

	@Override
	protected void initAdapter() {
		List<String> list = new ArrayList<>();
		String scheme = "res://" + JalvadorApplication.getInstance().getPackageName() + "/";
		list.add(scheme + R.drawable.bg_template_style1);
		list.add(scheme + R.drawable.bg_template_style4);
		list.add(scheme + R.drawable.bg_template_style2);
		list.add(scheme + R.drawable.bg_template_style3);


		mAdapter = new ShopProductStylePagerAdapter(this, list);

	}

	/**
	 * Overridden as empty so that the inherited default-banner step does nothing on this screen.
	 */
	@Override
	protected void setDefaultShopBanner() {

	}

	@Override
	protected void onViewPagerSelected(int position) {
		backgroundTypeTv.setText("当前使用: " + mAdapter.getPageTitle(position).toString());
	}

	@Override
	protected String getActivityTitle() {
		return "商品样式";
	}

	@Override
	protected void onSave() {
		requestModifyStyle();
	}

	private void requestModifyStyle() {

		// The dialog opens before the branch, and each branch's onAfter closes it after either
		// success or failure.
		showLoadingDialog("");

		if (UiHelper.isVShop(mMyShopBean)) {
			// The style is set on the bean before the request, because requestUpdateVShop sends
			// the whole bean.
			mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter) mAdapter).currentStyle;

			NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);

					ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存失败");
				}

				@Override
				public void onResponse(BShopInfoBean response) {
					super.onResponse(response);

					ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存成功");

					setActivityResult();

					finishActivity();
				}

				@Override
				public void onAfter() {
					super.onAfter();

					disMissLoadingDialog();
				}
			});
		} else {
			NetworkRepository.requestUpdateShopProductStyle(((ShopProductStylePagerAdapter) mAdapter).currentStyle, new BaseHttpCallBack<String>() {

				@Override
				public void onResponse(String response) {
					super.onResponse(response);

					ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存成功");
					// Here the bean is updated only after the server succeeds, and
					// CommonUtils.saveShopInfoBean stores the changed info.
					if (mMyShopBean != null) {
						mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter) mAdapter).currentStyle;
						CommonUtils.saveShopInfoBean(mMyShopBean.vshop.info);
					}

					setActivityResult();

					finishActivity();

				}

				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);

					ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存失败");
				}

				@Override
				public void onAfter() {
					super.onAfter();

					disMissLoadingDialog();
				}
			});
		}

	}

}

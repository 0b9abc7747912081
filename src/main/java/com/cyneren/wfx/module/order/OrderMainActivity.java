/*
 * Shows a product's order sheet as a bottom-anchored window 70% of the screen high, with a
 * ViewPager of order-way tabs and a MagicIndicator tab strip above it. onCreate binds the header
 * views and registers the activity in DataSource. It then wires the pager and reads the product
 * id, team id and special flag from the extras before requesting the product detail. When the
 * detail response arrives, the header is filled and the pager adapter is built once from the
 * product serialized as JSON. The starting tab comes from the stored last order type, and every
 * tab change updates the price label and stores the type again for the next opening.
 */
package com.cyneren.wfx.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.OrderWaysPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 下单主页面
 */

public class OrderMainActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private String product_id = "";

	private MagicIndicator mSlidingTabLayout;

	private OrderWaysPagerAdapter tabsPagerAdapter;

	private ViewPager mViewPager;

	private ProductBean productBean;
	/**
	 * True when the stored last order type is 1, meaning tab 1 was the last tab picked; it decides
	 * the starting tab once the detail arrives.
	 */
	private boolean isPurchase;
	private boolean isSpecial;
	private ProductRequestController productRequestController;
	private ImageView icon_product, ib_remove_pro;
	private TextView tv_product_name, tv_agent_price_title;
	private TextView tv_agent_price;
	/**
	 * Taken from the extras and passed both to the detail request and to the pager adapter.
	 */
	private String team_id;

	@Override
	protected void preCreate() {
		super.preCreate();

	}

	@Override
	protected void preInit() {
		super.preInit();
		// Resizes the window during preInit so the activity appears as a bottom sheet rather than
		// full screen.
		showMengMengWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ib_remove_pro = (ImageView) findViewById(R.id.ib_remove_pro);
		tv_agent_price = (TextView) findViewById(R.id.tv_agent_price);
		icon_product = (ImageView) findViewById(R.id.icon_product);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_agent_price_title = (TextView) findViewById(R.id.tv_agent_price_title);
		ib_remove_pro.setOnClickListener(this);
		productRequestController = new ProductRequestController(this);
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
		String shop_id = preferenceUtil.getShopId(); 
		// Keeps a shared reference so PayResultActivity can finish this sheet after payment;
		// onDestroy clears it.
		DataSource.setOrderdMainActivity(this);
		/*
		 * 初始化界面
		 */
		setUpPager();
		// The navigator returned here is discarded, and while the adapter is still null its
		// getCount gives 0. The call is still needed because it registers the listener that
		// forwards pager scrolls to the tab strip.
		setUpTabColor();
		Intent data = getIntent();
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			product_id = bundle.getString("key_product_id");
			// The order type comes from preferences, not from the extras, so it reflects the tab
			// chosen on the previous visit.
			isPurchase = PreferenceUtil.getInstance().getLastOrderType() == 1;
			team_id = bundle.getString("key_team_id");
			isSpecial = bundle.getBoolean("key_is_special", false);
			// onResponseSuccess handles connection id 1002 as this product detail; failures end in
			// onResponseFail with a toast.
			productRequestController.sendGetProductDetail(product_id, shop_id,team_id,true,false);
		}
	}

	/**
	 * Height is 0.7 of the display height, so a 1920 px tall display gives a window 1344 px high;
	 * width is the full display width.
	 */
	private void showMengMengWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为屏幕宽度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
	}

	@Override
	protected void onDestroy() {
		// Clears the shared reference so DataSource does not keep a finished activity.
		if (DataSource.getOrderMainActivity() != null)
			DataSource.setOrderdMainActivity(null);
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	@Override
	protected void onHideKeyboard() {
		super.onHideKeyboard();
		// Requires tabsPagerAdapter, which exists only after the product detail has been received.
		tabsPagerAdapter
				.getCurrentFragment(mViewPager.getCurrentItem()).onHideKeyBoard();
	}

	@Override
	public void onPageSelected(int position) {

		switchTabPrice(position);

		// Position 1 is stored as 1 and any other position as 2. For example, selecting tab 0
		// stores 2, so the next opening starts with isPurchase false.
		PreferenceUtil.getInstance().setLastOrderType(
				position == 1 ? 1 : 2);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_order;
	}

	@Override
	protected boolean takeBackAnimation() {
		overridePendingTransition(R.anim.pop_bottom_out_and_fade_in,
				R.anim.pop_bottom_out_and_fade_out);
		return true;
	}

	void setUpPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// ViewPager raises any value below 1 to 1, so one page on each side is still kept.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.addOnPageChangeListener(this);
		mSlidingTabLayout = (MagicIndicator) findViewById(R.id.sliding_tabs);
	}

	/**
	 * Builds a navigator whose titles come from tabsPagerAdapter, with grey normal and
	 * skin-coloured selected text, and each title click selects its page. The indicator is a 2 dp
	 * line whose width matches the title. Adjust mode spreads the titles across the strip. The
	 * method also adds a pager listener that forwards scroll, selection and state events to
	 * mSlidingTabLayout.
	 */
	private CommonNavigator setUpTabColor() {

		
		
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Returns 0 before the product loads, so an early navigator shows no tabs.
				return tabsPagerAdapter == null ? 0 : tabsPagerAdapter
						.getCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(
						context);
				colorTransitionPagerTitleView
						.setNormalColor(getResources().getColor(R.color.color_777));
				colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
				colorTransitionPagerTitleView
						.setText(tabsPagerAdapter == null ? " "
								: tabsPagerAdapter.getPageTitle(index));
				colorTransitionPagerTitleView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mViewPager.setCurrentItem(index);
							}
						});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setLineHeight(UIUtil.dip2px(context, 2));
				List<String> colorList = new ArrayList<>();
				colorList.add("#FF5236");
				indicator.setColorList(colorList);
				indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);

				return indicator;
			}
		});

		commonNavigator.setAdjustMode(true);
		
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				mSlidingTabLayout.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				mSlidingTabLayout.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mSlidingTabLayout.onPageScrollStateChanged(state);
			}
		});

return commonNavigator;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		hideLoadingDialog();
		switch (connectionId) {
			case 1002:
				HttpProductBean httpProductBean = JSON.parseObject(response,
						HttpProductBean.class);
				productBean = httpProductBean.getProduct();
				// A null product leaves the header empty and no adapter is created.
				if (productBean == null)
					break;
				initValue();
				// The adapter is created only on the first response; later responses only notify
				// it.
				if (tabsPagerAdapter == null) {
					tabsPagerAdapter = new OrderWaysPagerAdapter(this, productBean.getSupplier_id(),team_id,JSON.toJSONString(productBean),isSpecial);
					mViewPager.setAdapter(tabsPagerAdapter);
					int index = 0;
					// The starting index is 1 only when the last type was 1 and checkSpliteRule is
					// false. For example, last type 1 with the rule true still starts on tab 0.
					if (isPurchase) {
						if (!Utils.checkSpliteRule()) {
							index = 1;
						}
					}
					// Called directly because after setAdapter the current item is already 0, so
					// setCurrentItem(0) fires no onPageSelected.
					switchTabPrice(index);
					// The navigator is rebuilt now that the adapter exists, so getCount returns
					// the real tab count.
					mSlidingTabLayout.setNavigator(setUpTabColor());
					mViewPager.setCurrentItem(index);
				} else
					tabsPagerAdapter.notifyDataSetChanged();
				break;
		}

	}


	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		hideLoadingDialog();
		showToast(msg);
	}

	private void initValue() {
		if (productBean != null) {
			tv_product_name.setText(productBean.getTitle());

			if (productBean.getPhoto_arr() != null
					&& productBean.getPhoto_arr().size() > 0) {
				// Only the first photo is shown, with a loading placeholder until Glide finishes.
				PhotoBean photoBean = productBean.getPhoto_arr().get(0);
				Glide.with(this) // 加载图片
						.load(photoBean.getUrl()).placeholder(R.drawable.img_loading).
						into(icon_product);
			}

		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
			case R.id.ib_remove_pro:
				// The close icon behaves exactly like the back key.
				onBackPressed();
				break;
		}
	}

	/**
	 * Does nothing until productBean is set. Tab 1 shows the agent price taken from the split-rule
	 * VIP price. Any other tab shows the settlement price as "min-max", built from the two
	 * formatted ends of ProductInfoLogic's range, or an empty string when the range is null. When
	 * checkSpliteRule is true, that text is replaced by the retail price.
	 */
	private void switchTabPrice(int position) {
		if (productBean != null) {
			if (position == 1) {
				tv_agent_price_title.setText("代理价：");
				tv_agent_price.setText(Utils.getPriceValue(productBean.getVip_priceBySpliteRule()));
			} else {
				Double[] range = ProductInfoLogic.getPriceRange(productBean);
				String range_price = "";
				if (range != null) {
					String min = Utils.getPriceValue(String.valueOf(range[0]));
					String max = Utils.getPriceValue(String.valueOf(range[1]));
					range_price = min + "-" + max;
				}
				if(Utils.checkSpliteRule()) {
					range_price = productBean.retail_price;
				}
				tv_agent_price.setText(range_price);
				tv_agent_price_title.setText("结算价：");

			}
		}
	}
}

/*
 * Binds product rows for the list: image, title, mall price and a styled retail price, plus two
 * actions. Tapping a row opens the product detail, while the add button opens the order page only
 * when hasQuantity passes. Both hasQuantity and onConvertViewClick are protected, so subclasses
 * can change those actions.
 */
package com.cyneren.wfx.module.product.allproduct;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class AllProductListAdapter extends ArrayListAdapter<Product_Arr> {
	public SimpleDraweeView mImgProduct;
	public TextView mNameProduct;
	public TextView mPriceVip;
	public TextView mPriceSell;
	public ImageButton mAddBtn;

	public AllProductListAdapter(Activity context) {
		super(context);
	}

	public AllProductListAdapter(Activity context, List<Product_Arr> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the holder keeps the child views so they are looked up only once
		// per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_product_all, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Product_Arr product = mList.get(position);

		// The image URL is processed together with the pixel size of 76dp on this device.
		holder.mImgProduct.setImageURI(Utils.qiniuUrlProcess(product.img, Utils.dp2px(mContext, 76)));
		holder.mNameProduct.setText(product.title);
		holder.mPriceVip.setText("商城价 ¥" + product.getVip_price());

		SpannableStringBuilder ssb = new SpannableStringBuilder("零售价 ");
		SpannableString ss = new SpannableString("¥" + product.getRetail_price());
		// Only the price part gets the 15dp size and the button colour; the label in front of it
		// keeps the default style.
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_button)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(ss);
		holder.mPriceSell.setText(ssb);

		// The listeners are set again on each bind, so a recycled row acts on the product now at
		// its position.
		holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			//判断库存
			if (hasQuantity(product)) { // 库存满足条件才进入下单页
				UiHelper.startOrderMainActivity(mContext, product.product_id, product.team_id);
			}
		}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConvertViewClick(product);
			}
		});
		return convertView;
	}
	//库存判断
	protected boolean hasQuantity(Product_Arr p) {
		// True unless quantity_setting is 1 and quantity is 0 or less. Example: setting 1 with
		// quantity 0 gives false, and setting 0 with quantity 0 gives true.
		return p.quantity_setting != 1 || p.quantity > 0;
	}
	/*
	点击列表项：进入商品详情
	 */
	protected void onConvertViewClick(Product_Arr p) {
		UiHelper.startProductDetail(mContext, p.team_id, p.product_id);
	}

	/**
	 * Static, so it keeps no reference to the adapter.
	 */
	static class ViewHolder {
		public final SimpleDraweeView mImgProduct;
		public final TextView mNameProduct;
		public final TextView mPriceVip;
		public final TextView mPriceSell;
		public final ImageButton mAddBtn;

		public ViewHolder(View itemView) {
			this.mImgProduct = (SimpleDraweeView) itemView.findViewById(R.id.product_img);
			this.mNameProduct = (TextView) itemView.findViewById(R.id.product_name);
			this.mPriceVip = (TextView) itemView.findViewById(R.id.vip_price);
			this.mPriceSell = (TextView) itemView.findViewById(R.id.sell_price);
			this.mAddBtn = (ImageButton) itemView.findViewById(R.id.addBtn);
		}
	}
}

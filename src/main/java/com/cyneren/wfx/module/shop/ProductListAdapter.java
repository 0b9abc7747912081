/*
 * Binds product rows for a list view and recycles row views through the ViewHolder kept in each
 * view's tag. Each bind fills the texts and the image, then attaches click listeners again for the
 * row, the image and the two bottom buttons, because a recycled view still carries the previous
 * row's listeners. Whether the product has stock decides if those buttons show and respond. The
 * split-rule mode from Utils picks the row layout, hides the share button and swaps which text
 * view shows which price. The protected methods let subclasses change the layout, the holder and
 * the click targets.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductListAdapter extends ArrayListAdapter<Product_Arr> {
    public String b_status = "";

    public ProductListAdapter(Activity context, List<Product_Arr> list) {
        super(context, list);
    }

    public ProductListAdapter(Activity context) {
        this(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(getConvertViewRes(), null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Product_Arr pr = mList.get(position);
        setRightBottomBtns(viewHolder, pr);
        setPublicViews(viewHolder, pr);
        
        viewHolder.product_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onProductImgClick(pr);
            }
        });
        // Must come after setRightBottomBtns, which makes edit visible whenever the product has
        // stock; in split-rule mode it is hidden again here.
        if (checkMode()) {
            viewHolder.edit.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConvertViewClick(pr);
            }
        });
        return convertView;
    }

    protected void setRightBottomBtns(ViewHolder viewHolder, final Product_Arr pr) {
        // Out of stock, both buttons become invisible rather than gone, so the row keeps their
        // space and its layout doesn't shift.
        if (hasQuantity(pr)) {
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.edit01.setVisibility(View.VISIBLE);
            viewHolder.edit.setEnabled(true);
            viewHolder.edit01.setEnabled(true);
        } else {
            viewHolder.edit.setVisibility(View.INVISIBLE);
            viewHolder.edit01.setVisibility(View.INVISIBLE);
            viewHolder.edit.setEnabled(false);
            viewHolder.edit01.setEnabled(false);
        }
        viewHolder.edit01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(pr);
            }
        });
        viewHolder.edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(pr);
            }
        });
    }

    protected void setPublicViews(ViewHolder viewHolder, Product_Arr pr) {
        viewHolder.product_name.setText(pr.title);
        // In split-rule mode the holder swaps these two fields, so each text lands in the other
        // layout view.
        viewHolder.product_price.setText("¥ " + pr.getVip_priceBySpliteRule());
        viewHolder.vip_price.setText(Utils.eran_moneyWithRemark(pr.retail_price, pr.getVip_price()));
        viewHolder.product_sell_count.setText("已销售" + pr.sell_count + "件");
        viewHolder.product_like.setText("转发" + pr.forward_count + "次");
        // The image URL is requested for 75dp converted to pixels on the current screen.
        viewHolder.product_img.setImageURI(Utils.parseStr2Uri(
                Utils.qiniuUrlProcess(pr.img, Utils.dp2px(JalvadorApplication.getInstance(), 75))));
    }

    protected void onConvertViewClick(Product_Arr p) {
        startProductDetail(p);
    }

    /**
     * Chooses the target from clickurl. An empty value opens product detail. A value containing
     * the all-goods marker opens that supplier's product list. A value containing the supplier
     * marker opens the supplier's team home. Any other value does nothing.
     */
    protected void onProductImgClick(Product_Arr pr) {
        String click_url = pr.clickurl;
        if (TextUtils.isEmpty(click_url)) {
            startProductDetail(pr);
        } else if (click_url.contains("ylwfx:allgoods:supplier_id")) {
            toProAll(pr.supplier_id);
        } else if (click_url.contains("ylwfx:supplier:supplier_id")) {
            toBigBHome(pr.supplier_id);
        }
    }

    protected void startProductDetail(Product_Arr pr) {
        UiHelper.startProductDetail(mContext, pr.team_id, false, pr.product_id);
    }

    protected void onShareClick(Product_Arr pr) {
        // Stock is checked again here, so a tap does nothing when quantity_setting is 1 and
        // quantity is not positive.
        if (hasQuantity(pr)) {
            UiHelper.startCreateForwardActivity(mContext, pr.product_id, pr.team_id);
        }

    }

    protected void onShopCartClick(Product_Arr pr) {
        if (hasQuantity(pr)) {
            UiHelper.startOrderMainActivity(mContext, pr.product_id, pr.team_id);
        }
    }

    /**
     * True unless quantity_setting is 1 and quantity is zero or less. For example, setting 1 with
     * quantity 0 gives false, and setting 1 with quantity 5 gives true. Setting 0 with quantity 0
     * also gives true, because quantity is ignored then.
     */
    protected boolean hasQuantity(Product_Arr productArr) {
        return productArr.quantity_setting != 1 || productArr.quantity > 0;
    }

    private void toBigBHome(String supplier_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, supplier_id);
    }

    private void toProAll(String supplier_id) {
        UiHelper.startProductAll(mContext, supplier_id);
    }

    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    protected int getConvertViewRes() {
        // The layout follows the split-rule mode, matching the swap of the price views in
        // ViewHolder.
        return checkMode() ? R.layout.onsale_item_change_mengmeng : R.layout.onsale_item_change;
    }

    private static boolean checkMode() {
        return Utils.checkSpliteRule();
    }


    public static class ViewHolder {

        public TextView product_sell_count;
        public TextView product_name;
        public SimpleDraweeView product_img;
        public TextView product_like;
        public TextView tv_sale;
        public TextView tv_buy;
        public TextView edit;
        public TextView edit01;
        public TextView product_price;
        public TextView vip_price;

        public ViewHolder(View convertView) {
            product_sell_count = (TextView) convertView.findViewById(R.id.product_sell_count);
            product_name = (TextView) convertView.findViewById(R.id.product_name);
            product_img = (SimpleDraweeView) convertView.findViewById(R.id.product_img);
            product_like = (TextView) convertView.findViewById(R.id.product_like);
            edit = (TextView) convertView.findViewById(R.id.edit);
            edit01 = (TextView) convertView.findViewById(R.id.edit01);
            // in split-rule mode the two price views swap roles
            if (checkMode()) {
                vip_price = (TextView) convertView.findViewById(R.id.product_price);
                product_price = (TextView) convertView.findViewById(R.id.vip_price);
            } else {
                vip_price = (TextView) convertView.findViewById(R.id.vip_price);
                product_price = (TextView) convertView.findViewById(R.id.product_price);
            }
        }

    }

}

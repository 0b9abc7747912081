/*
 * Shows the shop's products in reused product rows, each with a single start button. A tap opens
 * EditGroupProductActivity for that product through the fragment given in setFragment, so the
 * result goes to that fragment.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.groupCombination.EditGroupProductActivity;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationSelectProductFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * The shop's products to start a group buy with: each row has a "发起拼团" button that opens the
 * group-buy editor for the product from the fragment, so the created group buy comes back to it
 * (REQUEST_CREATE_GB).
 */
public class GroupCombinationSelectProductListAdapter extends ArrayListAdapter<ShopProductArr> {
    /**
     * Must be set before a button is tapped; while it is null, startCreateGroupBuy returns without
     * opening anything.
     */
    private Fragment fragment;

    public GroupCombinationSelectProductListAdapter(Activity context) {
        super(context);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.onsale_item_change, null);
            holder = new ProductListAdapter.ViewHolder(convertView);
            // The second row button is hidden, so each row has only the start button.
            holder.edit01.setVisibility(View.GONE);
            holder.edit.setText("发起拼团");
            convertView.setTag(holder);
        } else {
            holder = (ProductListAdapter.ViewHolder) convertView.getTag();
        }
        final ShopProductArr product = mList.get(position);
        holder.product_name.setText(product.title);
        // The price shown is the one getVip_priceBySpliteRule gives for the product.
        holder.product_price.setText("¥ " + product.getVip_priceBySpliteRule());
        holder.vip_price.setText("");
        holder.product_sell_count.setText("已销售" + product.sell_count + "件");
        holder.product_like.setText("");
        holder.product_img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(product.img, Utils.dp2px(mContext, 75))));
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCreateGroupBuy(product);
            }
        });
        return convertView;
    }

    /**
     * The same extras as a group buy created from a web page with pintuan_type 0.
     */
    private void startCreateGroupBuy(ShopProductArr product) {
        // Without a fragment there is nothing to start the editor from and receive its result, so
        // the tap is ignored.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(mContext, EditGroupProductActivity.class);
        intent.putExtra(Constants.KEY_SHOP_PRODUCT, product.bproduct_id);
        intent.putExtra(Constants.KEY_TEAM_ID, product.team_id);
        intent.putExtra(Constants.KEY_TYPE_TYPE, 2);
        intent.putExtra("pt_product_type", 3);
        // Started from the fragment rather than mContext, so the result arrives in the fragment's
        // onActivityResult under REQUEST_CREATE_GB.
        fragment.startActivityForResult(intent, GroupCombinationSelectProductFragment.REQUEST_CREATE_GB);
    }
}

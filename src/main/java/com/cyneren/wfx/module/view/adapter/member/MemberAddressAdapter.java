/*
 * Shows member addresses in rows built from item_address_list. Each row gets its name, mobile and
 * address text, and its select icon is visible only when default_tag is 1. The adapter itself
 * handles clicks on the mobile text and the right arrow. Tapping the number dials it through
 * Utils.call. Tapping the arrow passes that row's address, which setItemValue stored as the
 * arrow's tag, to the delegate set with setMemberAddressAdapterDelegate.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;

import java.util.List;

public class MemberAddressAdapter extends MyAdapter<Address_arrEntity> implements View.OnClickListener {
    private MemberAddressAdapterDelegate memberAddressAdapterDelegate;

    public MemberAddressAdapter(List<Address_arrEntity> datas, Context context) {
        super(datas, context);
    }

    /**
     * Returns this so the call can be chained. If no delegate is set, arrow taps do nothing.
     */
    public MemberAddressAdapter setMemberAddressAdapterDelegate(MemberAddressAdapterDelegate memberAddressAdapterDelegate) {
        this.memberAddressAdapterDelegate = memberAddressAdapterDelegate;
        return this;
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_address_list;
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) convertView.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvAddressDetail = (TextView) convertView.findViewById(R.id.tv_address_detial);
        viewHolder.icon_select = (ImageView) convertView.findViewById(R.id.icon_select);
        viewHolder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
        // Both views share this adapter as their listener, so onClick tells them apart by view id.
        viewHolder.tvCustomerMobile.setOnClickListener(this);
        viewHolder.iv_right_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_mobile:
                // Dials whatever text the view currently shows, which is the mobile value written
                // in setItemValue.
                Utils.call(mContext, ((TextView) v).getText().toString());
                break;
            case R.id.iv_right_arrow:
                // The tag is rewritten on every setItemValue call, so a reused row reports the
                // address it currently displays rather than the one it first showed.
                Object tag = v.getTag();
                if (memberAddressAdapterDelegate != null) {
                    memberAddressAdapterDelegate.goDetail((Address_arrEntity) tag);
                }
                break;
        }

    }

    @Override
    protected void setItemValue(final int position, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        final Address_arrEntity address_arrEntity = getItem(position);
        viewHolder.tvCustomerMobile.setText(address_arrEntity.getMobile());
        viewHolder.tvCustomerName.setText(AddressUtil.getName(mContext, address_arrEntity));
        viewHolder.tvAddressDetail.setText(AddressUtil.getAddressDetail(address_arrEntity));
        viewHolder.iv_right_arrow.setTag(address_arrEntity);
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned. For example,
        // default_tag 0 hides the icon but the row keeps its width.
        int visibility = address_arrEntity.getDefault_tag() == 1 ? View.VISIBLE : View.INVISIBLE;
        viewHolder.icon_select.setVisibility(visibility);
    }

    class ViewHolder extends BaseViewHolder {

        private TextView tvCustomerName;
        private TextView tvCustomerMobile;
        private TextView tvAddressDetail;
        private ImageView icon_select;
        private ImageView iv_right_arrow;
    }

    /**
     * Callback that receives the address whose arrow was tapped.
     */
    public interface MemberAddressAdapterDelegate {
        void goDetail(Address_arrEntity address_arrEntity);
    }
}

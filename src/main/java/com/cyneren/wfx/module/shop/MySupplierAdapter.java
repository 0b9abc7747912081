/*
 * Binds each GoodsSourceArray to an avatar, title and description row and wires two taps. Tapping
 * the whole row navigates according to the item's type. The "管理" text reports the row position to
 * an optional listener; when none is set, the button does nothing.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * Rows of the shop's goods sources: logo, name and product count; the row opens the supplier's
 * home (a supplier) or the team (an independent team), and its "管理" button asks the listener
 * for the management sheet.
 */
public class MySupplierAdapter extends ArrayListAdapter<GoodsSourceArray> {

    /**
     * The listener gets the position rather than the item, so it must look the item up in the
     * current list itself.
     */
    public interface OnModifyItemTvClickListener {
        void onModifyItemTvClick(int position);
    }

    private OnModifyItemTvClickListener modifyItemTvClickListener;

    public MySupplierAdapter(Activity context) {
        super(context);
    }

    public void setModifyItemTvClickListener(OnModifyItemTvClickListener listener) {
        this.modifyItemTvClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every field and both listeners are set again on each bind, so a recycled row reflects
        // the item now at this position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_avatar_title_desc, parent, false);
        }
        final GoodsSourceArray item = mList.get(position);
        SimpleDraweeView rowImage = (SimpleDraweeView) convertView.findViewById(R.id.rowImage);
        // The logo string is parsed into a Uri for the SimpleDraweeView.
        rowImage.setImageURI(Utils.parseStr2Uri(item.logo));
        ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.rowDescTv)).setText("商品 " + item.product_count);
        TextView actionTv = (TextView) convertView.findViewById(R.id.rowActionTv);
        actionTv.setVisibility(View.VISIBLE);
        actionTv.setText("管理");
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyItemTvClickListener != null) {
                    // The position is captured at bind time, so it matches the item only while the
                    // list is unchanged since the last bind.
                    modifyItemTvClickListener.onModifyItemTvClick(position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type INDEP_TEAM opens the team page, with the item id as the team and empty
                // first arguments. Any other type, including null, opens the supplier's host page
                // by that id, since equals is called on the constant.
                if (GoodsSourceArray.INDEP_TEAM.equals(item.type)) {
                    UiHelper.startTeamBusinessPage(mContext, "", "", item.id);
                } else {
                    UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, item.id);
                }
            }
        });
        return convertView;
    }
}

/*
 * Reuses ShippingInfoAdapter's rows and, through the setView hook, colours the pack, number,
 * company and tracking-number texts with color_14952a, blanks the tracking text and makes the
 * tracking number copy on long press. Because setView runs after getView has filled the row, these
 * changes override what the parent wrote.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class ShippingInfoRemarksAdapter extends ShippingInfoAdapter {
    public ShippingInfoRemarksAdapter(Activity context) {
        super(context);
    }

    public ShippingInfoRemarksAdapter(Activity context, List<Fulfill> list) {
        super(context, list);
    }

    @Override
    protected void setView(View view, final ViewHolder holder) {
        super.setView(view, holder);
        holder.tv_pack.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
        holder.tv_pack_no.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
        holder.tv_logistics_company.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
        holder.tv_logistics_no.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
        // Clears both the latest tracking text and the no-information message set in getView.
        holder.tv_logistics_text.setText("");
        // Set again on each bind; it reads the holder's texts at press time, so it copies the
        // row's current values.
        holder.tv_logistics_no.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copied text is the company name, a space and the tracking number.
                String str = holder.tv_logistics_company.getText().toString() + " " + holder.tv_logistics_no.getText().toString();
                Utils.copyContent(mContext, str);
                ToastUtil.showMessage(mContext, "复制成功");
                // Returning true consumes the long press, so no further click handling runs.
                return true;
            }
        });
    }
}

/*
 * Fills ListView rows from a list of Fulfill shipments, using the inflater and list that
 * ArrayListAdapter provides. getView reuses a row through a ViewHolder kept in the view's tag,
 * then shows either an express-tracking block or a no-express block, each numbered by position
 * plus one. The setView hook is called last with the filled holder, so subclasses can restyle or
 * overwrite any field. The pack-number row appears only when there is more than one shipment.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.bean.trade.LastResult;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.List;

public class ShippingInfoAdapter extends ArrayListAdapter<Fulfill> {

    public ShippingInfoAdapter(Activity context) {
        super(context);
    }

    public ShippingInfoAdapter(Activity context, List<Fulfill> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means a new row is inflated and its child views are looked up once;
        // otherwise the holder comes from the tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // the ListView.
            view = mInflater.inflate(R.layout.layout_my_order_logistics, null);
            holder.layout_logistics_no_need = (LinearLayout) view.findViewById(R.id.layout_logistics_no_need);
            holder.layout_logistics_item = (LinearLayout) view.findViewById(R.id.layout_logistics_item);
            holder.layout_pack_no = (LinearLayout) view.findViewById(R.id.layout_pack_no);
            holder.tv_logistics_no_need_pack_no = (TextView) view.findViewById(R.id.tv_logistics_no_need_pack_no);
            holder.tv_pack_no = (TextView) view.findViewById(R.id.tv_pack_no);
            holder.tv_logistics_company = (TextView) view.findViewById(R.id.tv_logistics_company);
            holder.tv_logistics_no = (TextView) view.findViewById(R.id.tv_logistics_no);
            holder.tv_logistics_text = (TextView) view.findViewById(R.id.tv_logistics_text);
            holder.tv_logistics_time = (TextView) view.findViewById(R.id.tv_logistics_time);
            holder.tv_pack = (TextView) view.findViewById(R.id.tv_pack);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Fulfill entity = mList.get(position);
        // Numbering is shown only when the list holds two or more shipments.
        if (mList.size() > 1) {
            holder.layout_pack_no.setVisibility(View.VISIBLE);
        } else {
            holder.layout_pack_no.setVisibility(View.GONE);
        }
        // Both blocks are hidden first, because a recycled row may still show whichever block it
        // held before.
        holder.layout_logistics_no_need.setVisibility(View.GONE);
        holder.layout_logistics_item.setVisibility(View.GONE);
        // A value of 0 shows the tracking block; any other value shows the no-express block.
        if (entity.is_no_express == 0) {
            holder.layout_logistics_item.setVisibility(View.VISIBLE);
            // Example: position 1 is labelled "2:".
            holder.tv_pack_no.setText((position + 1) + ":");
            holder.tv_logistics_company.setText(entity.tracking_company);
            holder.tv_logistics_no.setText(entity.tracking_number);
            // updated_at is turned into a string by concatenation before formatting.
            holder.tv_logistics_time.setText(GlobalUtils.formatTime(entity.updated_at + ""));
            // Only the first entry of lastResult is shown; a null or empty list shows the fixed
            // no-information message instead.
            if (entity.lastExpress != null && entity.lastExpress.lastResult != null && entity.lastExpress.lastResult.size() > 0) {
                LastResult entity_logistics = entity.lastExpress.lastResult.get(0);
                String text = entity_logistics.context;
                holder.tv_logistics_text.setText(text);
            } else {
                holder.tv_logistics_text.setText("没有物流信息");
            }
        } else {
            holder.tv_logistics_no_need_pack_no.setText("包裹" + (position + 1) + ":");
            holder.layout_logistics_no_need.setVisibility(View.VISIBLE);
        }
        // Called after every field is set, so what an override writes is what the row shows.
        setView(view, holder);
        return view;
    }

    /**
     * Does nothing here; subclasses override it to change a filled row.
     */
    protected void setView(View view, ViewHolder holder) {
    }

    /**
     * tv_pack is looked up in getView but is only touched by setView overrides.
     */
    class ViewHolder {
        TextView tv_pack;
        LinearLayout layout_pack_no;
        TextView tv_pack_no;
        LinearLayout layout_logistics_no_need;
        TextView tv_logistics_no_need_pack_no;
        LinearLayout layout_logistics_item;
        TextView tv_logistics_company;
        TextView tv_logistics_no;
        TextView tv_logistics_time;
        TextView tv_logistics_text;
    }

}

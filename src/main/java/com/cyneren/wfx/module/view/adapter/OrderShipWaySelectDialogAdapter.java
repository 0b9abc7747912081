/*
 * Binds each shipping option row from the caller's list and recycles rows through a ViewHolder
 * kept in the view's tag. The radio mark is not kept in the data: it is read back from the
 * ListView given to setListView, so that call has to come before rows are drawn for any mark to
 * show.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * Rows of the ship-way picker: the way, its price and a mark that follows the single-choice list's
 * checked position (the list re-binds its rows when its checked item changes).
 */
public class OrderShipWaySelectDialogAdapter extends ArrayListAdapter<OrderShipWay> {
    /**
     * The list whose single-choice state decides each row's mark; while it is null, every row is
     * drawn unchecked.
     */
    private ListView listView;

    public OrderShipWaySelectDialogAdapter(Activity context, List<OrderShipWay> list) {
        super(context, list);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_ship_way, null);
            holder = new ViewHolder();
            holder.wayTv = (TextView) convertView.findViewById(R.id.tv_ship_way);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_ship_price);
            holder.checkedRb = (RadioButton) convertView.findViewById(R.id.rb_ship_way);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderShipWay way = mList.get(position);
        holder.wayTv.setText(way.value);
        holder.priceTv.setText(Utils.getPriceValue(way.shipping_price));
        // Set on every bind, checked or not, because a recycled row may still carry the mark of
        // the row it showed before.
        holder.checkedRb.setChecked(listView != null && listView.isItemChecked(position));
        return convertView;
    }

    static class ViewHolder {
        TextView wayTv;
        TextView priceTv;
        RadioButton checkedRb;
    }
}

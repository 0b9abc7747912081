/*
 * Binds one row per TradeArr on the order confirm screen. A row shows the supplier line, an item
 * list in pending status, the ship way, the voucher, the invoice, the note and a subtotal. The
 * ship way, voucher and invoice choices are stored on the TradeArr, so each rebind redraws them
 * from it. Voucher changes and ship picks reach onChangePrice, while invoice taps reach
 * onClickInvoice with the row position. Enabled states are set only while binding, but the click
 * handlers read hasTurnToFormal at tap time.
 */
package com.cyneren.wfx.module.view.adapter.OrderConfirm;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.order.ShipSelector;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The sub-orders (one TradeArr each) of an order being confirmed: their items, the ship way picked
 * through ShipSelector, the supplier's voucher, the invoice switch and the buyer's note. Notes are
 * kept in editValue under the row position as a string; price changes and invoice taps go to the
 * OnChangeValueListener. Once the order has turned formal nothing can be edited.
 */
public class OrderConfirmListAdapter extends ArrayListAdapter<TradeArr> implements ShipSelector.OnNotifyListener {

    public interface OnChangeValueListener {
        void onChangePrice();

        void onClickInvoice(int position);
    }

    /**
     * Keys are row positions as strings, so row 2's note sits under "2". The map is public so the
     * screen can collect the notes.
     */
    public Map<String, String> editValue = new HashMap<>();
    /**
     * This is only passed on to each row's TradeContentAdapter.
     */
    private final boolean is_speical;
    /**
     * Read at bind time to disable the checkboxes and the note, and at tap time by the ship and
     * invoice handlers.
     */
    private boolean hasTurnToFormal;
    private OnChangeValueListener onChangeValueListener;

    /**
     * Hands ship-way changes on as price changes.
     */
    private final ShipSelector.OnChangeValueListener shipListener = new ShipSelector.OnChangeValueListener() {
        @Override
        public void onClickInvoice(int position) {
            // Forwards invoice taps that come through ShipSelector, with their position,
            // unchanged.
            if (onChangeValueListener != null) {
                onChangeValueListener.onClickInvoice(position);
            }
        }

        @Override
        public void onShipSelected() {
            // A ship pick changes the subtotal, so it is reported as a price change. ShipSelector
            // is also handed the adapter itself as its OnNotifyListener.
            if (onChangeValueListener != null) {
                onChangeValueListener.onChangePrice();
            }
        }
    };

    public OrderConfirmListAdapter(Activity context, boolean is_speical) {
        super(context);
        this.is_speical = is_speical;
    }

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.item_order_confirm_trade, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeArr trade = mList.get(position);

        if (trade.supplier_info != null) {
            holder.supplierNameTv.setVisibility(View.VISIBLE);
            holder.supplierNameTv.setText("由 " + trade.supplier_info.supplier_title + " 配送发货");
        } else {
            holder.supplierNameTv.setVisibility(View.GONE);
        }
        // Each bind builds a new item adapter for this trade's items and split rule.
        TradeContentAdapter itemAdapter = new TradeContentAdapter(mContext, trade.trade_item_arr, trade.split_rule, is_speical);
        // Items on the confirm screen are always shown in the pending financial status.
        itemAdapter.setFinancialStatus(TradeArr.PENDING);
        holder.contentLV.setAdapter(itemAdapter);

        setShip(holder, trade);
        setVoucher(holder, trade);
        setInvoice(holder, trade, position);

        // The tag is set before the text, so the watcher stores the restored note under this row.
        holder.customerMessageET.setTag(String.valueOf(position));
        // A row with no saved note gets null, which clears the text left over from the recycled
        // row's previous position.
        holder.customerMessageET.setText(editValue.get(String.valueOf(position)));
        holder.customerMessageET.setEnabled(!hasTurnToFormal);

        setTotalPrice(holder, trade);
        return convertView;
    }

    private void setShip(ViewHolder holder, final TradeArr trade) {
        // With a ship way chosen, this shows its name and price. Otherwise it asks for an address
        // first when postage is still null, or asks for a choice.
        if (trade.orderShipWay != null) {
            holder.shipWayTv.setText(trade.orderShipWay.value + " " + Utils.getPriceValue(trade.orderShipWay.shipping_price));
        } else {
            holder.shipWayTv.setText(trade.postage == null ? "请先选择收货地址" : "请选择");
        }
        holder.confirmShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no postage there are no ways to offer, and a formal order is frozen, so the
                // tap is ignored.
                if (hasTurnToFormal || trade.postage == null) {
                    return;
                }
                // Every tap builds a new selector over the same trade, so the selector writes the
                // pick onto that trade.
                new ShipSelector(trade, OrderConfirmListAdapter.this, shipListener, mContext).showShipWayDialog();
            }
        });
    }

    private void setVoucher(ViewHolder holder, final TradeArr trade) {
        // Only trades with voucher_avilable equal to 1 show the voucher line.
        if (trade.voucher_avilable != 1) {
            holder.voucherLayout.setVisibility(View.GONE);
            return;
        }
        holder.voucherLayout.setVisibility(View.VISIBLE);
        // The listener is removed before setChecked. Otherwise restoring the state on a recycled
        // row would fire the previous row's listener and could start a request or a price change.
        holder.voucherCb.setOnCheckedChangeListener(null);
        holder.voucherCb.setChecked(trade.is_used_voucher == 1);
        holder.voucherCb.setEnabled(!hasTurnToFormal);
        // The amount appears only after a coupon has been fetched for this trade.
        holder.voucherTv.setText(trade.couponValue == null ? "" : Utils.getPriceValue(trade.couponValue.amount));
        holder.voucherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The voucher amount is fetched on the first use, then kept on the trade.
                if (isChecked && trade.couponValue == null) {
                    NetworkRepository.requestVoucher(trade.supplier_id, new BaseHttpCallBack<Coupon>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            // Unchecking here calls this listener again with false. That takes the
                            // else branch below, which sets is_used_voucher to 0 and rebinds.
                            buttonView.setChecked(false);
                            ToastUtil.showMessage(mContext, mContext.getString(R.string.voucherRequestFailed));
                        }

                        @Override
                        public void onResponse(Coupon response) {
                            super.onResponse(response);
                            // Keeping the coupon on the trade means later checks skip the request
                            // and go straight to the else branch.
                            trade.couponValue = response;
                            trade.is_used_voucher = 1;
                            onPriceChanged();
                        }
                    });
                } else {
                    // Unchecking, or checking again with a coupon already fetched, only flips the
                    // flag and recomputes.
                    trade.is_used_voucher = isChecked ? 1 : 0;
                    onPriceChanged();
                }
            }
        });
    }

    private void setInvoice(ViewHolder holder, final TradeArr trade, final int position) {
        // With no allowed invoice types, the whole invoice block stays hidden.
        if (!Utils.isListNotEmpty(trade.allow_invoice_types)) {
            holder.invoiceLayout.setVisibility(View.GONE);
            return;
        }
        holder.invoiceLayout.setVisibility(View.VISIBLE);
        // Removed before restoring the checked state, for the same reason as the voucher checkbox.
        holder.getInvoiceCb.setOnCheckedChangeListener(null);
        holder.getInvoiceCb.setChecked(trade.isCheckedGetInvoice);
        holder.getInvoiceCb.setEnabled(!hasTurnToFormal);
        holder.getInvoiceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trade.isCheckedGetInvoice = isChecked;
                // Rebinds so that the invoice type line below appears or disappears. The price
                // listener is not told.
                notifyDataSetChanged();
            }
        });
        if (trade.isCheckedGetInvoice) {
            holder.invoiceTypeTv.setVisibility(View.VISIBLE);
            // Prompts for invoice details until invoiceDetail is filled in, then shows its type.
            holder.invoiceTypeTv.setText(trade.invoiceDetail == null ? "请填写发票信息" : trade.invoiceDetail.invoiceTypeToChinese());
        } else {
            holder.invoiceTypeTv.setVisibility(View.GONE);
        }
        holder.invoiceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is told which row's invoice to edit, but only while the order is
                // still editable.
                if (!hasTurnToFormal && onChangeValueListener != null) {
                    onChangeValueListener.onClickInvoice(position);
                }
            }
        });
    }

    private void setTotalPrice(ViewHolder holder, TradeArr trade) {
        // The subtotal is the ship price plus the trade price. For example, a shipping_price of
        // "10" and a total_price of "89.5" show 99.5. Until a ship way is picked, the ship price
        // counts as 0.
        double shipPrice = 0;
        if (trade.orderShipWay != null) {
            shipPrice = Utils.str2Double(trade.orderShipWay.shipping_price);
        }
        // Trades of create_type "share" take their price from trade_info instead of the trade
        // itself.
        String price = "share".equals(trade.create_type) ? trade.trade_info.total_price : trade.total_price;
        double total = shipPrice + Utils.str2Double(price);
        SpannableStringBuilder ssb = new SpannableStringBuilder("小计:  ");
        SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(total)));
        // The color span covers only the amount, not the label before it.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        holder.priceInAllTv.setText(ssb);
    }

    private void onPriceChanged() {
        // Rebinds first so that the rows show the new state, then tells the screen to recompute
        // its totals.
        notifyDataSetChanged();
        if (onChangeValueListener != null) {
            onChangeValueListener.onChangePrice();
        }
    }

    class ViewHolder {
        TextView supplierNameTv;
        NoScrollListView contentLV;
        View confirmShipLayout;
        TextView shipWayTv;
        View voucherLayout;
        TextView voucherTv;
        CheckBox voucherCb;
        View invoiceLayout;
        CheckBox getInvoiceCb;
        TextView invoiceTypeTv;
        EditText customerMessageET;
        TextView priceInAllTv;

        ViewHolder(View view) {
            supplierNameTv = (TextView) view.findViewById(R.id.supplierNameTv);
            contentLV = (NoScrollListView) view.findViewById(R.id.orderConfirmContentLV);
            confirmShipLayout = view.findViewById(R.id.confirmShipLayout);
            shipWayTv = (TextView) view.findViewById(R.id.shipWayTv);
            voucherLayout = view.findViewById(R.id.voucherLayout);
            voucherTv = (TextView) view.findViewById(R.id.voucherTv);
            voucherCb = (CheckBox) view.findViewById(R.id.voucherCb);
            invoiceLayout = view.findViewById(R.id.invoiceLayout);
            getInvoiceCb = (CheckBox) view.findViewById(R.id.getInvoiceCb);
            invoiceTypeTv = (TextView) view.findViewById(R.id.invoiceTypeTv);
            customerMessageET = (EditText) view.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);
            // One watcher per row view; it stores the text under the row the view shows now.
            customerMessageET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag is null until getView first binds this view, so nothing is stored
                    // before that.
                    Object tag = customerMessageET.getTag();
                    if (tag != null) {
                        editValue.put((String) tag, s.toString());
                    }
                }
            });
        }
    }
}

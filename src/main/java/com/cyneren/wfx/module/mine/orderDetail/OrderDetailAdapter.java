package com.cyneren.wfx.module.mine.orderDetail;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.invoice.InvoiceDetailDialog;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Binds each TradeArr of an order to one row of item_order_detail. A row holds a nested list of
 * the trade's items, the shipping label, an optional invoice block, the buyer note, the supplier
 * name, contact buttons, and a price total with an optional profit line. getView reuses rows
 * through a ViewHolder kept in the view tag, so every bind sets each field in both branches of its
 * conditions to clear state left from the row's previous trade. The contact buttons and the
 * invoice link open chat, a phone call or the customer-service screen, or an invoice dialog, using
 * the trade captured when the row was bound.
 */
public class OrderDetailAdapter extends ArrayListAdapter<TradeArr> {

    public OrderDetailAdapter(Activity context) {
        super(context);
    }

    public OrderDetailAdapter(Activity context, List<TradeArr> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its ViewHolder stored as the tag; a recycled row returns the
        // holder made for it, so the findViewById lookups run once per row view.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeArr item = mList.get(position);

        // A new inner adapter is built on every bind, carrying the split rule, statuses and parent
        // trade id that the item rows need.
        TradeContentAdapter adapter = new TradeContentAdapter(mContext, item.trade_item_arr, item.split_rule);
        adapter.setFinancialStatus(item.financial_status);
        adapter.setStatus(item.status);
        adapter.setPrt_trade_id(item.prt_trade_id);
        holder.orderDetailContentLV.setAdapter(adapter);

        String shipStr = item.shipping_type_label;
        holder.shipWayTv.setText(shipStr);

        // Both branches set visibility, so a recycled row that showed an invoice hides it for a
        // trade without one.
        if (item.invoice == null) {
            holder.invoiceLayout.setVisibility(View.GONE);
        } else {
            holder.invoiceLayout.setVisibility(View.VISIBLE);
            holder.invoiceTypeTv.setText(item.invoice.invoiceTypeToChinese());
        }

        configureContactButtons(item, holder);

        setTotalPrice(item, holder);

        setProfitPrice(item, holder);

        // The listener captures this bind's item, replacing the one set during the row's previous
        // use.
        holder.lookInvoiceDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                // vat invoices open the dialog with type 7, and every other invoice type opens it
                // with type 2.
                if (item.invoice.invoice_type.equals("vat")) {
                    type = 7;
                } else {
                    type = 2;
                }
                InvoiceDetailDialog dialog = new InvoiceDetailDialog(mContext, item.invoice, type);
                dialog.show();
            }
        });

        holder.buyerCommentTv.setText(item.getNoteHasDefault());

        // supplier_info may be null, as configureContactButtons allows, so the name is cleared
        // then.
        if (item.supplier_info != null) {
            holder.supplierNameTv.setText("由 " + item.supplier_info.supplier_title + " 配送发货");
        } else {
            holder.supplierNameTv.setText("");
        }
        return convertView;
    }

    private void setProfitPrice(TradeArr trade, ViewHolder holder) {
        // Order type 2 shows profit as trade_info.total_price minus total_price; other types hide
        // the line, which also resets recycled rows.
        if (trade.fetchOrderType() == 2) {
            holder.profitTv.setVisibility(View.VISIBLE);
            double shouyi = Utils.str2Double(trade.trade_info.total_price) - Utils.str2Double(trade.total_price);
            holder.profitTv.setText("收益:  ¥" + Utils.getDecimal(shouyi));
        } else {
            holder.profitTv.setVisibility(View.GONE);
        }
        // This check runs after the order-type rule, so an sq split overrides it:
        // share_total_price 120.5 and total_price 100 give a profit of 20.5, formatted by
        // getDecimal.
        if ("sq".equals(trade.split_rule)) {
            holder.profitTv.setVisibility(View.VISIBLE);
            double shouyi = Utils.str2Double(trade.share_total_price) - Utils.str2Double(trade.total_price);
            holder.profitTv.setText("收益:  ¥" + Utils.getDecimal(shouyi));
        }
    }

    private void setTotalPrice(TradeArr trade, ViewHolder holder) {
        // Shipping counts as zero when the trade has no orderShipWay.
        double shipPrice = 0;
        if (trade.orderShipWay != null) {
            shipPrice = Utils.str2Double(trade.orderShipWay.shipping_price);
        }
        String price;
        // Share-created trades total from trade_info.total_price and others from their own
        // total_price; for example, shipping 10 plus price 88 gives 98.0, passed as the string
        // "98.0" to getPriceValue.
        if ("share".equals(trade.create_type)) {
            price = trade.trade_info.total_price;
        } else {
            price = trade.total_price;
        }
        double total = shipPrice + Utils.str2Double(price);
        SpannableStringBuilder ssb = new SpannableStringBuilder("合计:  ");
        SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(total)));
        // Only the amount is colored; the label prefix keeps the view's default color.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        holder.priceInAllTv.setText(ssb);
    }

    /**
     * Used when there is no supplier info: both buttons are disabled and dimmed to half alpha.
     */
    private void disableContactButtons(ViewHolder holder) {
        holder.contactByTelLayout.setEnabled(false);
        holder.contactServerLayout.setEnabled(false);
        holder.contactServerLayout.setAlpha(0.5f);
        holder.contactByTelLayout.setAlpha(0.5f);
    }

    private void configureContactButtons(final TradeArr item, ViewHolder holder) {
        if (item.supplier_info != null) {
            // Chat is allowed only when customer_service_open is exactly the string "1", and
            // calling needs a non-empty tel; each flag sets both enabled state and alpha, so
            // recycled rows are reset.
            boolean isCanContactServer = "1".equals(item.supplier_info.customer_service_open);
            holder.contactServerLayout.setEnabled(isCanContactServer);
            holder.contactServerLayout.setAlpha(isCanContactServer ? 1.0f : 0.5f);
            boolean isCanTel = !TextUtils.isEmpty(item.supplier_info.tel);
            holder.contactByTelLayout.setEnabled(isCanTel);
            holder.contactByTelLayout.setAlpha(isCanTel ? 1.0f : 0.5f);
        } else {
            disableContactButtons(holder);
        }

        // Disabled layouts get no clicks from touch, so these listeners run only on buttons
        // enabled above.
        holder.contactServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.goChat(mContext, null, item.supplier_info.userId, null, null, Conversation.ConversationType.PRIVATE);
            }
        });

        holder.contactByTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the qiyu_open preference equals 1, the phone button opens the
                // customer-service screen instead of dialing, though it is still enabled only by a
                // non-empty tel.
                if (PreferenceUtil.getInstance().getQiyu_open() == 1) {
                    QiyuHelper.getInstance().openServiceActivity(mContext);
                } else {
                    UiHelper.callPhone(mContext, item.supplier_info.tel);
                }
            }
        });
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    class ViewHolder {

        NoScrollListView orderDetailContentLV;
        TextView shipWayTv;
        LinearLayout invoiceLayout;
        TextView invoiceTypeTv;
        TextView lookInvoiceDetailTv;
        TextView buyerCommentTv;
        TextView supplierNameTv;
        RelativeLayout contactByTelLayout;
        TextView contactByTelTv;
        RelativeLayout contactServerLayout;
        TextView contactServerTv;
        TextView priceInAllTv;
        TextView profitTv;

        public ViewHolder(View view) {

            orderDetailContentLV = (NoScrollListView) view.findViewById(R.id.orderDetailContentLV);

            shipWayTv = (TextView) view.findViewById(R.id.shipWayTv);

            invoiceLayout = (LinearLayout) view.findViewById(R.id.invoiceLayout);
            invoiceTypeTv = (TextView) view.findViewById(R.id.invoiceTypeTv);
            lookInvoiceDetailTv = (TextView) view.findViewById(R.id.lookInvoiceDetailTv);

            buyerCommentTv = (TextView) view.findViewById(R.id.buyerCommentTv);

            supplierNameTv = (TextView) view.findViewById(R.id.supplierNameTv);

            contactByTelLayout = (RelativeLayout) view.findViewById(R.id.contactByTelLayout);
            contactByTelTv = (TextView) view.findViewById(R.id.contactByTelTv);
            contactServerLayout = (RelativeLayout) view.findViewById(R.id.contactServerLayout);
            contactServerTv = (TextView) view.findViewById(R.id.contactServerTv);

            priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);
            profitTv = (TextView) view.findViewById(R.id.profitTv);
        }
    }
}

/*
 * Renders each item of one order as a list row: product image, a price picked by the split rule,
 * quantity, title, a specification line, an optional source-team label, and after-sales and review
 * buttons that open web pages. Row views are inflated once and reused through a ViewHolder kept in
 * the view tag, so getView sets visibility and text explicitly in each branch instead of relying
 * on defaults. The owning screen supplies order-wide state through the setters. financialStatus
 * and status decide the after-sales button, and prt_trade_id goes into every URL the click
 * handlers build, so these should be set before rows are drawn.
 */
package com.cyneren.wfx.module.view.trade;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class TradeContentAdapter extends ArrayListAdapter<TradeItemArr> {
    //待付款 状态
    private boolean isPending = true;
    /**
     * Passed to each item to choose which price is shown; the constructors that do not take it
     * leave it null.
     */
    private String splite_rule;
    /**
     * When true, the source-team label is removed and rows get no click listener, so tapping a row
     * does not open product details.
     */
    private boolean is_speical;
    /**
     * Order status; only the value "open" lets an item without a refund record show the
     * after-sales entry.
     */
    private String status;
    /**
     * Payment status; "pending" and "partially_paid" hide the after-sales button entirely.
     */
    private String financialStatus;
    /**
     * Order id that the refund and review click handlers put into their URLs.
     */
    private String prt_trade_id;

    public TradeContentAdapter(Activity context, List<TradeItemArr> list) {
        super(context, list);
    }

    public TradeContentAdapter(Activity context, List<TradeItemArr> list, String splite_rule) {
        super(context, list);
        this.splite_rule = splite_rule;
    }


    public TradeContentAdapter(Activity context, List<TradeItemArr> list, String splite_rule,
                               boolean is_speical) {
        super(context, list);
        this.splite_rule = splite_rule;
        this.is_speical = is_speical;
    }

    public void setFinancialStatus(String status) {
        this.financialStatus = status;
    }

    public void setPrt_trade_id(String prt_trade_id) {
        this.prt_trade_id = prt_trade_id;
    }

    /**
     * Delegates with a null list, so the split rule stays null and is_speical stays false.
     */
    public TradeContentAdapter(Activity context) {
        this(context, null);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // Inflates item_order_content only for a fresh row; a recycled row reuses the holder saved
        // in its tag and still carries the visibility, text and listeners set for the item it
        // showed last.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeItemArr item = mList.get(position);
        // Asks for the image URL processed for a 60dp size, converted to pixels for this screen.
        holder.ivLogo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.img, Utils.dp2px(mContext, 60))));
        holder.orderItemPriceTv.setText(Utils.getPriceValue(item.getPriceBySpliteRule(splite_rule)));
        holder.tvNum.setText("x" + item.quantity);

        // For a normal item with no team name, INVISIBLE keeps the label's space in the row, while
        // special lists drop the label with GONE.
        if ( is_speical ) {
            holder.teamNameTv.setVisibility(View.GONE);
        } else {
            if ( TextUtils.isEmpty(item.team_name)) {
                holder.teamNameTv.setVisibility(View.INVISIBLE);
            } else {
                holder.teamNameTv.setVisibility(View.VISIBLE);
                holder.teamNameTv.setText("商品来自 " + item.team_name);
            }
        }
        holder.tvTitle.setText(item.title);

        // Appends every property name followed by two spaces, e.g. names Red and XL give "Red  XL
        // "; a null or empty props_arr leaves the builder empty.
        StringBuilder sb = new StringBuilder("");
        if ( item.props_arr != null ) {
            for ( PropsArrBean propsArr : item.props_arr) {
                sb.append(propsArr.getName()).append("  ");
            }
        }

        String specification = sb.toString();
        // Trimming treats a whitespace-only result as empty, so such items also show the default
        // specification text.
        if (TextUtils.isEmpty(specification.trim())) {
            specification = "默认规格";
        }
        holder.tvSpecification.setText(specification);

        // The listener is only attached in normal mode; in special mode rows get none here.
        if ( !is_speical ) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startProductDetail(mContext, item.team_id, item.product_id);
                }
            });
        }

        // Three outcomes: unfinished payment hides the button; an existing refund_status shows the
        // details label whatever the order status; otherwise the button shows only while status is
        // "open". E.g. financialStatus "paid", empty refund_status and status "closed" leave it
        // hidden.
        if ( !canShowRefund() ) {
            holder.refundTv.setVisibility(View.GONE);
        } else {
            holder.refundTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.refund_status)) {
                holder.refundTv.setText("售后详情");
            } else if (isOpening()) {
                holder.refundTv.setText("售后");
            } else {
                holder.refundTv.setVisibility(View.GONE);
            }
        }


        // Attached on every bind, even when the button is hidden. The handler checks refund_status
        // at tap time: empty opens the refund application page, anything else the refund progress
        // page, both under the domain read from PreferenceUtil.
        holder.refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url;
                if (TextUtils.isEmpty(item.refund_status)) {
                    url = PreferenceUtil.getInstance().getYLDomainUrl() + ServerUrl.MY.GetRefundApplyUrl(prt_trade_id, item.item_id, item.sku_id);
                } else {
                    url = PreferenceUtil.getInstance().getYLDomainUrl() + ServerUrl.MY.GetRefundProcessUrl(prt_trade_id, item.item_id, item.sku_id);
                }
                UiHelper.startYLBaseWebViewActivity(mContext, url, false);
            }
        });

        // Reset to hidden first so a recycled row does not keep a review button from its previous
        // item.
        holder.commentTv.setVisibility(View.GONE);

        if ( isAllowComment(item) ) {
            holder.commentTv.setVisibility(View.VISIBLE);
            // The labels are checked in order, so when both flags are 1 the later
            // permit_bshop_rate check sets the final text.
            if (item.bshop_rate == 1) {
                holder.commentTv.setText("评价详情");
            }
            if (item.permit_bshop_rate == 1) {
                holder.commentTv.setText("添加评价");
            }

            holder.commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination depends only on bshop_rate: 1 opens the review details, any
                    // other value opens the add-review page.
                    String url;
                    if ( item.bshop_rate == 1) {
                        url = ServerUrl.getCommentDetailUrl(prt_trade_id, item.item_id);
                    } else {
                        url = ServerUrl.getAddOrderCommentUrl(prt_trade_id, item.item_id);
                    }
                    UiHelper.startYLBaseWebViewActivity(mContext, url);
                }
            });

        }

        return convertView;
    }

    private boolean isOpening() {
        return "open".equals(status);
    }

    /**
     * 待付款不显示售后
     */
    private boolean canShowRefund() {
        // A null or unrecognised payment status counts as paid here, so the button can show.
        return !"pending".equals(financialStatus)
                && !"partially_paid".equals(financialStatus);
    }

    private boolean isAllowComment(TradeItemArr item) {
        // The review button appears only when a flag is exactly 1; other values such as 0 or 2 do
        // not count.
        return item.permit_bshop_rate == 1
                || item.bshop_rate == 1;
    }

    /**
     * Caches the row's child views, found once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    protected class ViewHolder {
        private RelativeLayout layoutChild;
        private SimpleDraweeView ivLogo;
        private TextView orderItemPriceTv;
        private TextView tvNum;
        private TextView tvTitle;
        private TextView tvSpecification;
        private TextView refundTv;
        private TextView commentTv;
        private TextView teamNameTv;

        public ViewHolder(View view) {
            layoutChild = (RelativeLayout) view.findViewById(R.id.layout_child);
            ivLogo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
            orderItemPriceTv = (TextView) view.findViewById(R.id.orderItemPriceTv);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSpecification = (TextView) view.findViewById(R.id.tv_specification);
            teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
            refundTv = (TextView) view.findViewById(R.id.refundTv);
            commentTv = (TextView) view.findViewById(R.id.commentTv);
        }

    }

}

/*
 * Renders each order as one list row showing the receiver, status, up to two item previews, item
 * count, amount, an optional profit line, update time and a refund tag. getView inflates the row
 * layout only when no recycled view is given and keeps its child views in a GroupViewHolder stored
 * as the view's tag. onBindData then refills every part of the row from the current order on each
 * call, using showTradeItemView for each preview slot. The orderType given to the constructor
 * decides which price is subtracted from which when the profit is shown.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class OrdersListAdapter extends ArrayListAdapter<TradeArr> {
    /**
     * Caches the child views of one row so a recycled row is refilled without calling findViewById
     * again; pos is set only when the holder is first created.
     */
    class GroupViewHolder{
        LinearLayout all_content;

        TextView tv_group_title;//收货人
        TextView tv_group_status;//状态

        /**
         * content_2 is shown whenever the order has at least one item to show, and content_3 only
         * when it has two or more.
         */
        View content_2;

        SimpleDraweeView iv_logo;
        TextView tv_title;
        TextView tv_sell;
        TextView tv_specification;
        TextView tv_num;

        View content_3;

        SimpleDraweeView iv_logo2;
        TextView tv_title2;
        TextView tv_sell2;
        TextView tv_specification2;
        TextView tv_num2;

        TextView tv_num_products;//物品总计数目
        TextView tv_pay_money;//付款金额
        TextView tv_time;//时间

        TextView isRefundTv;

        LinearLayout layout_profit_money;//利润布局
        TextView tv_profit_money;//利润内容

        int pos;
    }

    /**
     * orderType picks the profit formula in onBindData: ORDER_TYPE_NORMAL subtracts the order's
     * own total from trade_info's total, and any other value does the reverse.
     */
    public static final int ORDER_TYPE_CUSTOMER = 1;//顾客
    public static final int ORDER_TYPE_NORMAL = 2;//代销商

    private int orderType = ORDER_TYPE_NORMAL;

    public void setProductInall(int productInall) {
        this.productInall = productInall;
    }

    private int productInall;//该页面商品的总件数

    public OrdersListAdapter(Activity context, List<TradeArr> list, int orderType) {
        super(context, list);
        this.orderType = orderType;
    }

    public OrdersListAdapter(Activity context, int orderType) {
        this(context, null, orderType);
    }

    /**
     * Uses the position as the id, so ids follow list order and are not tied to a particular
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradeArr bean = mList.get(position);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            holder.pos = position;
            // Inflating with a null parent means the row root's own layout_* attributes are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.layout_my_orders_item, null);
            holder.all_content = (LinearLayout) convertView.findViewById(R.id.all_content);
            holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.tv_group_status = (TextView) convertView.findViewById(R.id.tv_group_status);
            holder.iv_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);
            holder.tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv_logo2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo2);
            holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.tv_sell2 = (TextView) convertView.findViewById(R.id.tv_sell2);
            holder.tv_specification2 = (TextView) convertView.findViewById(R.id.tv_specification2);
            holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
            holder.content_3 = convertView.findViewById(R.id.content_3);
            holder.content_2 = convertView.findViewById(R.id.content_2);
            holder.tv_num_products = (TextView) convertView.findViewById(R.id.tv_num_products);
            holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.isRefundTv = (TextView) convertView.findViewById(R.id.isRefundTv);
            holder.layout_profit_money = (LinearLayout) convertView.findViewById(R.id.layout_profit_money);
            holder.tv_profit_money = (TextView) convertView.findViewById(R.id.tv_profit_money);
            // Storing the holder as the tag is what lets the else branch below reuse the found
            // views.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so onBindData must set every view on every path or
        // a recycled row would keep the previous order's text and visibility.
        onBindData(holder, bean);
        return convertView;
    }

    protected void onBindData(GroupViewHolder holder, final TradeArr bean) {
        // A new listener is attached on every bind so that a recycled row opens the order it now
        // shows, not the one it was created for.
        holder.all_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startOrderDetail(mContext, bean.id);
            }
        });
        holder.tv_group_title.setText(bean.recv_name);
        holder.tv_group_status.setText(bean.show_status);
        List<TradeItemArr> bean_child_array = bean.getTradeItemArrShowInTradeList();
        // With no items to show, both preview slots and the profit line are hidden, and the
        // totals, time and refund tag are set from this order alone.
        if (!Utils.isListNotEmpty(bean_child_array)) {
            holder.content_2.setVisibility(View.GONE);
            holder.content_3.setVisibility(View.GONE);
            holder.tv_num_products.setText("");
            holder.tv_pay_money.setText("￥"+bean.total_price);
            holder.layout_profit_money.setVisibility(View.GONE);
            holder.tv_time.setText(GlobalUtils.formatTime(bean.updated_at +""));
            holder.isRefundTv.setVisibility(bean.has_refund == 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.content_2.setVisibility(View.VISIBLE);
            holder.content_3.setVisibility(View.VISIBLE);
            TradeItemArr bean_child =  bean_child_array.get(0);
            // The first entry of trade_arr supplies split_rule, so an order with items to show
            // must have a non-empty trade_arr or get(0) throws.
            showTradeItemView1(bean_child, holder, bean.trade_arr.get(0).split_rule, bean.create_type);
            // content_3 was made visible above and is set again here from the item count, so a
            // one-item order ends with it hidden.
            if (bean_child_array.size() > 1) {
                holder.content_3.setVisibility(View.VISIBLE);
                TradeItemArr bean_child2 =  bean_child_array.get(1);
                showTradeItemView2(bean_child2, holder, bean.trade_arr.get(0).split_rule, bean.create_type);
            } else {
                holder.content_3.setVisibility(View.GONE);
            }
            holder.tv_num_products.setText("共" + bean.getChildTradeItemInAll() + "件");
            holder.tv_pay_money.setText("￥"+bean.total_price);
            String time = GlobalUtils.formatTime(bean.updated_at +"");
            // Profit starts hidden and is shown by either block below; when both apply, the "sq"
            // block runs second and its profit and pay text replace the first block's.
            holder.layout_profit_money.setVisibility(View.GONE);

            //trade_info为空时,就算属于售后的,也不显示利润了
            if (bean.trade_info!=null&&bean.fetchOrderType()==2) {
                holder.layout_profit_money.setVisibility(View.VISIBLE);
                float total_price_tradearr =  Float.valueOf(bean.total_price);
                float total_price_tradeInfo = Float.valueOf(bean.trade_info.total_price);
                float money;
                String moneys;
                // Example: trade_info total 120 and order total 100 give 20 shown as "￥20.00" with
                // the pay text from trade_info; with any other orderType the same values give -20
                // and the pay text from the order.
                if(orderType == ORDER_TYPE_NORMAL){
                    money = total_price_tradeInfo - total_price_tradearr;
                    moneys = "￥" + bean.trade_info.total_price ;
                }else {
                    money = total_price_tradearr - total_price_tradeInfo;
                    moneys = "￥"+bean.total_price;
                }
                // The pattern keeps at least one integer digit and exactly two decimals, so 0.5
                // becomes "0.50" and 20 becomes "20.00".
                DecimalFormat myformat=new DecimalFormat();
                myformat.applyPattern("0.00");
                String str_fomart =  myformat.format(money);
                String str = "￥"+str_fomart;
                holder.tv_profit_money.setText(str);
                holder.tv_pay_money.setText(moneys);
            }

            // For the "sq" split rule, profit is the first trade's share_total_price minus its
            // total_price, e.g. 88 - 80 shown as "￥8.00", and the pay text switches to the order's
            // share_total_price.
            if("sq".equals(bean.trade_arr.get(0).split_rule)){
                holder.layout_profit_money.setVisibility(View.VISIBLE);
                float money = Float.valueOf(bean.trade_arr.get(0).share_total_price) -  Float.valueOf(bean.trade_arr.get(0).total_price);
                DecimalFormat myformat2 = new DecimalFormat();
                myformat2.applyPattern("0.00");
               String  str_fomart = myformat2.format(money);
                holder.tv_profit_money.setText("￥" + str_fomart);
                holder.tv_pay_money.setText("￥"+bean.share_total_price);
            }



            holder.tv_time.setText(time);
            if (bean.has_refund == 1){
                holder.isRefundTv.setVisibility(View.VISIBLE);
            }else {
                holder.isRefundTv.setVisibility(View.GONE);
            }

        }
    }

    //设置第一个栏目
    private void showTradeItemView1(TradeItemArr bean_child, GroupViewHolder holder, String split_rule, String create_type) {
        showTradeItemView(bean_child, holder.iv_logo, holder.tv_title, holder.tv_sell, holder.tv_specification, holder.tv_num, split_rule, create_type);
    }

    //设置第二个栏目
    private void showTradeItemView2(TradeItemArr bean_child, GroupViewHolder holder, String split_rule, String create_type) {
        showTradeItemView(bean_child, holder.iv_logo2, holder.tv_title2, holder.tv_sell2, holder.tv_specification2, holder.tv_num2, split_rule, create_type);
    }

    /**
     * Fills one preview slot with the item's image, title, price for the given split rule and
     * create type, spec text and quantity; the two slot helpers above differ only in which views
     * they pass.
     */
    private void showTradeItemView(TradeItemArr bean_child, SimpleDraweeView iv_logo, TextView tv_title, TextView tv_sell, TextView tv_specification, TextView tv_num, String split_rule, String create_type) {

        // getDimension returns pixels as a float; the int cast drops the fraction before the width
        // goes to qiniuUrlProcess to build the image address.
        int width_pic = (int)mContext.getResources().getDimension(R.dimen.size64);
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean_child.img, width_pic)));

        tv_title.setText(bean_child.title);
        // The item price uses the half-width yen sign, while the totals in onBindData use the
        // full-width ￥.
        tv_sell.setText("\u00a5" + bean_child.getPriceBySpliteRule(split_rule, create_type));
        // A null props_arr shows the default-spec text; a non-null empty list shows an empty
        // string, and each entry adds "label: name" followed by two spaces, e.g. "颜色: 红  尺码: L  ".
        if (bean_child.props_arr != null) {
            List<PropsArrBean> list = bean_child.props_arr;
            StringBuilder sb = new StringBuilder();
            for (PropsArrBean props_arrEntity : list) {
                sb.append(props_arrEntity.getLabel()).append(": ").append(props_arrEntity.getName()).append("  ");
            }
            tv_specification.setText(sb.toString());
        } else {
            tv_specification.setText("默认规格");
        }
        tv_num.setText("x " + bean_child.quantity);

    }
}

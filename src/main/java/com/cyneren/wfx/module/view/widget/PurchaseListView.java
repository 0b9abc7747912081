/*
 * A scrolling list of purchase rows, one for each SkuBean, each with a quantity regulator, stock
 * count and price. The caller supplies the SKU list and bulk rule, then calls updateViews. That
 * call rebuilds all rows when the count of rows differs from the count of SKUs, and otherwise
 * rebinds each row in place. When a quantity changes, through the regulator or its number-entry
 * dialog, the row writes the count into its SkuBean. It then reprices the whole list with
 * TradeLogic.setRealPrice, rebinds every row and notifies the OnSkuNumberChanger.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView extends ScrollView implements OnActivityStateChange {

    private OnSkuNumberChanger skuNumberChanger;
    /**
     * The rows read and write these SkuBean objects directly, so quantity edits land in the
     * caller's list.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Held in the same order as skuBeanList, so the row at index i binds SKU i.
     */
    private List<ItemView> itemViews = new ArrayList<>();
    private Bulk_ruleEntity bulk_ruleEntity;

    public PurchaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNumberChangeListener(OnSkuNumberChanger listener) {
        this.skuNumberChanger = listener;
    }

    /**
     * This only stores the list; nothing is drawn until updateViews is called.
     */
    public void setData(List<SkuBean> datas) {
        skuBeanList = datas;
    }

    public void setBulk_ruleEntity(Bulk_ruleEntity bulk_ruleEntity) {
        this.bulk_ruleEntity = bulk_ruleEntity;
    }

    /**
     * Each row keeps only the last dialog it opened, so only those dialogs are dismissed here.
     */
    @Override
    public void onDestroy() {
        if (itemViews != null) {
            for (ItemView itemView : itemViews) {
                if (itemView.digitalRegulatorDialog != null) {
                    itemView.digitalRegulatorDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 刷新整个列表
     */
    private synchronized void refreshView() {
        // When skuBeanList is null, the old row objects are dropped but the views on screen stay
        // as they were.
        itemViews.clear();
        if (skuBeanList != null) {

            ViewGroup view =  getRotView();
            for (int i = 0; i < skuBeanList.size(); i++) {
                ItemView itemView = new ItemView();

                itemView.bindViewById();
                itemView.setItemValue(i);
                itemViews.add(itemView);
                view.addView(itemView.convertView);
            }
            // A ScrollView accepts a single direct child, so the old container must be removed
            // before the new one is added.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            addView(view);
        }
    }

    /**
     * Example: with 3 SKUs and no rows yet, the sizes differ and 3 rows are built. After a
     * quantity change the sizes stay equal, so each row is just rebound to the same index.
     */
    public void updateViews() {
        if (skuBeanList.size() != itemViews.size()) {
            refreshView();
        } else {
            int i = 0;
            for (ItemView itemView : itemViews) {
                itemView.updateView(i);
                i++;
            }
        }
    }

    private ViewGroup getRotView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * One purchase row, which handles both the regulator's +/- changes and values typed into the
     * dialog opened by tapping the number.
     */
    class ItemView implements DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener, DigitalRegulatorDialog.IChangeDigitalRegulator {

        private View convertView;
        /**
         * 商品的数目
         */
        DigitalRegulator numController;
        /**
         * 当前条目的位置
         */
        private int position;
        /**
         * 商品族
         */
        TextView tv_option_item;
        /**
         * 商品价格
         */
        TextView tv_sku_price;
        /**
         * 会员价
         */
        TextView tv_sku_vip_price;
        /**
         * 会员价标题
         */
        TextView tv_sku_title_vip_price;
        /**
         * 卖光了
         */
        TextView tv_title_sell_out;
        /**
         * 库存
         */
        TextView tv_amount;

        private DigitalRegulatorDialog digitalRegulatorDialog;

        @Override
        public void onDigitalValueChanged(int itemIndex, long digital_value) {
            this.position = itemIndex;
            skuBeanList.get(position).setNum(digital_value);
            TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange();
            }
        }

        public void bindViewById() {
            convertView = inflater.inflate(R.layout.item_purchase, null);

            numController = (DigitalRegulator) convertView.findViewById(R.id.view_number_controller);
            tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
            tv_option_item = (TextView) convertView.findViewById(R.id.tv_option_item);
            tv_sku_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_vip_price);
            tv_sku_title_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_title_vip_price);
            tv_title_sell_out = (TextView) convertView.findViewById(R.id.tv_title_sell_out);
            tv_amount = (TextView) convertView.findViewById(R.id.amountTv);
            numController.setDigitalRegulatorDelegate(this);
            numController.getTvNumber().setOnClickListener(this);
            // With no input type and no focus, tapping the number cannot raise the soft keyboard;
            // the tap goes to onClick, which opens the dialog.
            numController.getTvNumber().setInputType(InputType.TYPE_NULL);
            numController.getTvNumber().setFocusable(false);
        }

        /**
         * A new dialog is created on every tap, seeded with the regulator's current value and this
         * row's index.
         */
        @Override
        public void onClick(View v) {
            digitalRegulatorDialog = new DigitalRegulatorDialog(tv_option_item.getContext());
            digitalRegulatorDialog.setItemIndex(position);
            digitalRegulatorDialog.setDefaultNumber(numController.getCurrent_digital_value());
            digitalRegulatorDialog.setmChangeDigitalRegulator(this);
            digitalRegulatorDialog.show();

        }

        /**
         * This uses the stored position rather than itemIndex. The SKU count is read back from the
         * regulator after checkValueCorrectness, not taken straight from num.
         */
        @Override
        public void onNumberChanged(int itemIndex, int childIndex, long num) {
            numController.getTvNumber().setText(String.valueOf(num));
            numController.checkValueCorrectness(true);
            skuBeanList.get(position).setNum(numController.getCurrent_digital_value());
            TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange();
            }

        }


        public void setItemValue(int position) {
            this.position = position;
            updateView(position);
        }

        public void updateView(int position) {
            SkuBean skuBean = skuBeanList.get(position);
            // The maximum is set before the default number, so the stock limit is already in place
            // when the count is applied.
            numController.setMax_value(skuBean.getQuantity());

            numController.setDefaultNumber(skuBean.getNum());
            double vip_price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            // The lower of the member price and the real price is shown. For example, a member
            // price of 8.5 against a real price of 9.0 displays 8.5.
            double price = Math.min(vip_price, skuBean.getReal_price());
            tv_sku_price.setText(Utils.getPriceValue(String.valueOf(price)));
            tv_amount.setText("(库存 " + skuBean.getQuantityAsStr() + ")");

            //处理UI显示
            tv_sku_vip_price.setVisibility(View.GONE);
            tv_sku_title_vip_price.setVisibility(View.GONE);
            // A stock of zero or less hides the regulator, shows the sold-out label and dims the
            // option and member-price texts to 60%. The else branch restores all of them, because
            // rows are rebound in place.
            if (skuBean.getQuantity() <= 0) {
                tv_title_sell_out.setVisibility(View.VISIBLE);
                numController.setVisibility(View.GONE);
                tv_sku_vip_price.setAlpha(0.6f);
                tv_sku_title_vip_price.setAlpha(0.6f);
                tv_option_item.setAlpha(0.6f);
            } else {
                tv_title_sell_out.setVisibility(View.GONE);
                numController.setVisibility(View.VISIBLE);
                tv_sku_vip_price.setAlpha(1.0f);
                tv_sku_title_vip_price.setAlpha(1.0f);
                tv_option_item.setAlpha(1.0f);
            }

            numController.setPosition(position);
            tv_option_item.setText(SkuUtils.setOptionToItemValue(skuBean, ";"));
        }

    }

    public interface OnSkuNumberChanger {
        void onNumberChange();
    }

}

/*
 * Scrollable editor of retail prices with one row per SKU. setData replaces the list and rebuilds
 * the rows. Each SKU gets an inflated row wrapped in an ItemView kept in itemViews, so checks walk
 * the rows in the same order as skuBeanList. A price check clamps an out-of-range entry through
 * ProductInfoLogic, shows a toast and writes the field text back into the SKU bean.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleSkuView extends ScrollView {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced by reference in setData, so prices written by checkPriceRange land in the caller's
     * SKU objects.
     */
    public List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    private List<ItemView> itemViews = new ArrayList<>();
    /**
     * While false, tapping a row's input area forces the soft keyboard open.
     */
    private boolean isShowKeyBoard = false;

    public MultipleSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Passing null leaves the view empty with no rows.
     */
    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
        refreshView();
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    public MultipleSkuView setShowKeyBoard(boolean showKeyBoard) {
        isShowKeyBoard = showKeyBoard;
        return this;
    }

    private void refreshView() {
        // Both the views and itemViews are cleared so old rows are not checked again.
        removeAllViews();
        itemViews.clear();
        if (skuBeanList != null) {
            // A ScrollView holds one direct child, so all rows go into one vertical LinearLayout
            // that is added once at the end.
            ViewGroup rootView = getRotView();
            for (SkuBean skuBean : skuBeanList) {
                View v = inflater.inflate(getItemView(), null);
                ItemView itemView = new ItemView();
                itemView.buildItemView(v, skuBean);
                itemViews.add(itemView);
                rootView.addView(v);
            }
            addView(rootView);
        }

    }

    /**
     * Checks only the row whose price field has focus, not every row.
     */
    public void checkPrice() {
        if (itemViews != null) {
            for (ItemView itemView : itemViews) {
                if (itemView.et_sell_price.isFocused()) {
                    itemView.checkPriceRange();
                }
            }
        }
    }

    /**
     * Checks every row without stopping at the first failure, so each out-of-range price gets
     * clamped. Returns true if any row was out of range, and false when there are no rows.
     */
    public boolean checkAllPrice() {
        if (itemViews == null) {
            return false;
        }
        boolean hasOutRange = false;
        for (ItemView itemView : itemViews) {
            boolean iteamOutRange = itemView.checkPriceRange();
            if (iteamOutRange) {
                hasOutRange = iteamOutRange;
            }
        }
        return hasOutRange;

    }


    private ViewGroup getRotView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    class ItemView {

        private SkuBean skuBean;
        EditText et_sell_price;
        TextView tv_real_price;
        View tv_rmb_unit;
        View input_pane;
        /**
         * Allowed [min, max] for this SKU, taken from CreateProLogic.getPriceRange.
         */
        double[] priceRange;

        private void buildItemView(View view, SkuBean skuBean) {
            // A null SKU leaves all of this row's fields unset.
            if (skuBean == null) {
                return;
            }
            this.skuBean = skuBean;
            TextView tv_option = (TextView) view.findViewById(R.id.tv_option);
            TextView tv_retail_price = (TextView) view.findViewById(R.id.tv_retail_price);
            tv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
            et_sell_price = (EditText) view.findViewById(R.id.et_sell_price);
            tv_rmb_unit = view.findViewById(R.id.tv_rmb_unit);
            input_pane = view.findViewById(R.id.input_pane);
            tv_option.setText(SkuUtils.setOptionToItemValue(skuBean, " "));

            tv_retail_price.setText(CreateProLogic.getPriceRangeStr(skuBean));
            priceRange = CreateProLogic.getPriceRange(skuBean);
            // A negative upper bound means no upper limit. For example, [10, -1] becomes [10,
            // Double.MAX_VALUE], so any price of 10 or more passes.
            if (priceRange[1] < 0) {
                priceRange[1] = Double.MAX_VALUE;
            }
            // The field starts from the SKU's stored retail price, and any edit reaches the bean
            // only through checkPriceRange.
            et_sell_price.setText(Utils.formatPrice(skuBean.getRetail_price()));
            tv_real_price.setText(Utils.getPriceValue(skuBean.getVip_priceBySpliteRule()));
            input_pane.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_sell_price.requestFocus();
                    if (!isShowKeyBoard) {
                        InputMethodManager imm = (InputMethodManager) JalvadorApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_sell_price, InputMethodManager.SHOW_FORCED);
                    }

                }
            });
        }

        public boolean checkPriceRange() {
            // Filters the field text before parsing, so str2Double sees cleaned price input.
            EditTextUtil.filterEditTextForPrice(et_sell_price);
            boolean outRange = false;
            if (priceRange != null) {
                String strPrice = et_sell_price.getText().toString();
                double price = Utils.str2Double(strPrice);
                // With a range of [10, 50], typing 60 fails this test. The toast shows, and the
                // field is overwritten with what ProductInfoLogic.getPrice returns for 60 and that
                // range.
                if (price < priceRange[0] || price > priceRange[1]) {
                    outRange = true;
                    ToastUtil.showMessage(context, "零售价需在可销售区间内");
                }
                if (outRange) {
                    double current_price = ProductInfoLogic.getPrice(price, priceRange);
                    et_sell_price.setText(Utils.formatPrice(current_price));
                }
                // The SKU is updated from the field whether or not the price was clamped.
                skuBean.setRetail_price(et_sell_price.getText().toString());
            }
            return outRange;
        }
    }

    private int getItemView() {

        return R.layout.item_muliti_crate_pro;
    }
}

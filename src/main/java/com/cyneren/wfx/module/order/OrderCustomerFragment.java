/*
 * Purchase panel for an ordinary buyer: setJsonData supplies the product, SpecificationsView
 * reports the chosen labels, and onLabelSelected narrows them to one SKU whose stock and unit
 * price drive the quantity regulator and the bottom total. currentQuantity, vip_price and
 * selectedSkus are the shared state; quantity changes from the regulator or its number dialog flow
 * through onDigitalValueChanged into setBottomPrice. The order button either posts a create-trade
 * request (special purchase, answered through the base class's 2008 handler) or opens the
 * multi-receiver order screen. The cart button stores the SKU locally and closes the activity.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通用户购买fragment;
 */

public class OrderCustomerFragment extends BaseOrderFragment
        implements SpecificationsView.ILabelSelectedListener, DigitalRegulator.DigitalRegulatorDelegate,
        View.OnClickListener,SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener{

    private SpecificationsView specificationsView;
    private TextView btn_order;
    private TextView tv_clearing_price;
    private TextView tv_quality_desc;
    /**
     * Total shown at the bottom: currentQuantity times vip_price.
     */
    private double total_vip_Price;
    private TextView tv_investment_num;
    @ViewInject(R.id.lv_specifaction) private LinearLayout lv_specification;
    private View layout_qualty;
    private TextView btn_add_shop_cart;
    private DigitalRegulator view_number_controller;
    private SoftKeyboardLayout activityRoot;
    private ProductBean productBean;
    /**
     * Holds the result of the latest label selection and is set to null when no single SKU is
     * chosen; only element 0 is used for the cart and for ordering.
     */
    private List<SkuBean> selectedSkus = new ArrayList<>();
    private TradeRequestController tradeRequestController;
    /**
     * Quantity chosen in the regulator; 0 means nothing can be ordered, because either no SKU is
     * chosen or it has no stock.
     */
    private long currentQuantity = 1;
    private DigitalRegulatorDialog digitalRegulatorDialog;
    /**
     * Callback for the number-entry dialog: it writes the typed number into the regulator and lets
     * the regulator check it. It then reads the checked value back, so the price uses what the
     * regulator accepted rather than the raw number.
     */
    DigitalRegulatorDialog.IChangeDigitalRegulator changeDigitalRegulator =
            new DigitalRegulatorDialog.IChangeDigitalRegulator() {
                @Override
                public void onNumberChanged(int itemIndex, int childIndex, long num) {
                    view_number_controller.getTvNumber().setText(String.valueOf(num));
                    view_number_controller.checkValueCorrectness(true);
                    onDigitalValueChanged(0, view_number_controller.getCurrent_digital_value());
                }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tradeRequestController = new TradeRequestController(this);
        // SpecificationsView builds its label rows inside lv_specification and reports back
        // through onLabelSelected and onCancelSelectedLabel.
        specificationsView = new SpecificationsView(lv_specification, activity, this);
        btn_order = ((TextView) rootView.findViewById(R.id.btn_immediately_orderd));

        btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
        tv_clearing_price = (TextView) rootView.findViewById(R.id.tv_money);
        tv_quality_desc = (TextView) rootView.findViewById(R.id.tv_quality_desc);
        view_number_controller = (DigitalRegulator) rootView.findViewById(R.id.view_number_controller);
        tv_investment_num = (TextView) rootView.findViewById(R.id.tv_inventent_num);
        activityRoot = (SoftKeyboardLayout) rootView.findViewById(R.id.activityRoot);
        rootView.findViewById(R.id.tv_title_vip_price).setVisibility(View.GONE);
        TextView tv_title_trade = (TextView) rootView.findViewById(R.id.tv_title_trade);
        layout_qualty = rootView.findViewById(R.id.layout_qualty);

        tv_title_trade.setText("支付:");
        activityRoot.setListener(this);
        view_number_controller.setDigitalRegulatorDelegate(this);

        btn_order.setOnClickListener(this);
        // The number field takes no keyboard input; clicks on it reach onClick instead.
        view_number_controller.getTvNumber().setFocusable(false);
        view_number_controller.getTvNumber().setInputType(InputType.TYPE_NULL);
        view_number_controller.getTvNumber().setOnClickListener(this);
        btn_add_shop_cart.setOnClickListener(this);
        hideShoppingCartAndNumber();
        // setJsonData is expected to have supplied productBean before this runs, since
        // setDefaultQuantity reads it directly.
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initValue(){
        if (null != productBean) {
            long totalQuality = Utils.str2Long(productBean.getQuantity());
            // Before a SKU is picked, the limit is the whole product's stock, and the quantity and
            // the total both read 0.
            view_number_controller.setMax_value(totalQuality);
            view_number_controller.setMin_value(1);
            setDefaultNum(0);
            tv_quality_desc.setVisibility(View.INVISIBLE);
            setBottomPrice(0);
        }
    }

    private void hideShoppingCartAndNumber() {
        // Special purchases hide the cart button and the quantity row, so they can only be ordered
        // directly.
        if (is_speical) {
            btn_add_shop_cart.setVisibility(View.GONE);
            layout_qualty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_cover: {
                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(activity);
                break;
            }
            case R.id.btn_add_shop_cart: {
                if (!Utils.isListNotEmpty(selectedSkus)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }

                String shop_id = PreferenceUtil.getInstance().getShopId();
                String supplier_id = getSupplier_id();
                // A zero quantity, for example after picking a SKU with no stock, is still added
                // to the cart as 1.
                if (currentQuantity <= 0) {
                    selectedSkus.get(0).setNum(1);
                } else {
                    selectedSkus.get(0).setNum(currentQuantity);
                }
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.parseSku2Shop(shop_id, supplier_id
                        ,team_id, selectedSkus, Utils.str2Int(productBean.getPublished()));
                // parseSku2Shop returns null when it can build no entry; the toast then says at
                // least one item needs a non-zero quantity.
                if (null == shoppingCartBean) {
                    showToast("至少一个商品数量不为0");
                    return;
                }
                new ShoppingCartDao(activity).addShoppingBean(shoppingCartBean);
                showToast("添加成功");
                // Closes the hosting activity once the item is stored.
                activity.finishActivity();

                break;
            }
            case R.id.btn_immediately_orderd: {
                if (!Utils.isListNotEmpty(selectedSkus)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                // The unit price comes from the first SKU and is also written back as the
                // formatted price of the first trade line.
                Double retailPrice = Utils.str2Double(selectedSkus.get(0).getVip_priceBySpliteRule());
                List<HttpSkuBean> trades = TradeLogic.parseSku2Trades(retailPrice, selectedSkus);
                if (!Utils.isListNotEmpty(trades)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }
                // Reached when the chosen SKU has no stock, since onLabelSelected then leaves the
                // quantity at 0.
                if (currentQuantity<=0) {
                   showToast( "库存不足");
                    return;
                }
                trades.get(0).setPrice(Utils.formatPrice(retailPrice));
                trades.get(0).setQuantity(currentQuantity);
                trades.get(0).team_id = team_id;
                String supplier_Id = this.getSupplier_id();
                String shop_id = preferenceUtil.getShopId();
                // The trade bean is sent only on the special-purchase path; the other path passes
                // the product, team, SKU and quantity to the next screen instead.
                HttpTradeBean tradeBean = new HttpTradeBean();
                tradeBean.setSource("android_ylwfx");
                tradeBean.setPassport_id(preferenceUtil.getPassport_id());
                tradeBean.setTrade_item_arr(trades);
                tradeBean.supplier_id = supplier_Id;
                if(is_speical) {
                    tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx",
                            shop_id, null, null, tradeBean);
                } else {
                    UiHelper.startMultiReceiverOrderActivity(getActivity(), productBean.product_id, team_id, selectedSkus.get(0).getSku_id(), currentQuantity, false);
                }
                break;
            }
            case R.id.tv_digital_value: {
                // A new dialog is made for each tap and kept in the field so onDestroy can dismiss
                // it.
                digitalRegulatorDialog = new DigitalRegulatorDialog(activity);
                digitalRegulatorDialog.setDefaultNumber(view_number_controller.getCurrent_digital_value());
                digitalRegulatorDialog.setmChangeDigitalRegulator(changeDigitalRegulator);
                digitalRegulatorDialog.show();
                break;
            }
        }
    }

    @Override
    public void onSoftKeyboardHide() {

    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The base class handles the response first, including the 2008 trade result, and then the
        // loading dialog is closed.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // On failure the loading dialog is closed and the server message is shown.
        showToast(msg);
    }

    @Override
    public void onDigitalValueChanged(int position, long digital_value) {
        // position is ignored and the stored unit price is reused; for example, quantity 3 at 12.5
        // shows 37.5.
        this.currentQuantity = digital_value;
        setBottomPrice(this.vip_price);
    }

    private double vip_price;
    private void setBottomPrice(double vip_price) {
        // Stores the unit price so later quantity changes can recompute the total without it; for
        // example, 2 × 19.9 = 39.8 before getPriceValue formats it.
        this.vip_price = vip_price;
        this.total_vip_Price = currentQuantity * vip_price;
        String strVipPrice = Utils.getPriceValue(String.valueOf(total_vip_Price));
        tv_clearing_price.setText(strVipPrice);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
    }

    @Override
    public void setJsonData(String jsonData) {
        try {
            // Empty input keeps the previous product, and parse errors are printed and also leave
            // it unchanged.
            if (!TextUtils.isEmpty(jsonData)) {
                productBean = JSON.parseObject(jsonData, ProductBean.class);
            }
            // Refreshes only while resumed; data set before onActivityCreated is shown by that
            // method's own refreshView call.
            if (isResumed() && productBean != null) {
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshView() {
        initValue();

        // Label rows are rebuilt from the product on each refresh; for special purchases
        // setViewLineGone is called first.
        List<CategoryBean> categoryBeans = ProductInfoLogic.parseProductBeans(productBean);
        if (is_speical) {
            specificationsView.setViewLineGone();
        }
        specificationsView.setCategories(categoryBeans);
        setDefaultQuantity();

    }
    private void setDefaultQuantity(){
        long totalQuality = Utils.str2Long(String.valueOf(productBean.getQuantity()));
        // Zero or negative stock shows a shortage word instead of the number; for example, 0 shows
        // 不足 and 12 shows 12.
        String inventory = totalQuality<=0?"不足":String.valueOf(totalQuality);
        tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), inventory));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }
    @Override
    public void onLabelSelected(List<CategoryItem> selectedItems) {
        // checkSelectedAll returns true unless exactly one SKU matches, and for non-null input it
        // also replaces selectedSkus.
        if (checkSelectedAll(selectedItems)) {
            setUnselectedSkuView();
        } else {
            tv_quality_desc.setVisibility(View.VISIBLE);
            SkuBean skuBean = selectedSkus.get(0);
            vip_price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            // Shows the chosen SKU's unit settlement price and its own stock in place of the
            // product-wide figures.
            tv_quality_desc.setText("结算价: " + Utils.getPriceValue(skuBean.getVip_priceBySpliteRule())+"/件");
            long totalQuality = Utils.str2Long(String.valueOf(skuBean.getQuantity()));
            String quality = totalQuality<=0?"不足":String.valueOf(totalQuality);
            tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), quality));
            // Example: stock 5 at 20 each caps the regulator at 5, resets the quantity to 1 and
            // shows a total of 20.
            view_number_controller.setMax_value(totalQuality);
            // With no stock, setMax_value(0) above also sets the minimum to 0 and clamps the
            // quantity to 0, which reaches currentQuantity through onDigitalValueChanged.
            if (totalQuality>0) {
                setDefaultNum(1);
                view_number_controller.setMin_value(1);
            }
            if(null!=productBean){
                setBottomPrice(vip_price);
            }
        }
    }
    private void setUnselectedSkuView() {
        tv_quality_desc.setVisibility(View.GONE);
        tv_quality_desc.setText("");
        // Lifts the limit before setDefaultQuantity and setDefaultNum(0), then pins both limits to
        // 0, so the quantity stays 0 until one SKU is chosen again.
        view_number_controller.setMax_value(Long.MAX_VALUE);
        setDefaultQuantity();
        setDefaultNum(0);
        view_number_controller.setMax_value(0);
        view_number_controller.setMin_value(0);
        // Cleared so that a SKU from an earlier selection is not reused by the cart or order
        // buttons.
        selectedSkus = null;
    }

    private void setDefaultNum(long quality){
        // Sets the regulator's shown number and currentQuantity together, so the price and order
        // paths read the same value.
        view_number_controller.setDefaultNumber(quality);
        currentQuantity = quality;
    }
    @Override
    public void onCancelSelectedLabel() {
        // Clearing the labels resets the panel the same way an ambiguous selection does.
        setUnselectedSkuView();
    }
    // Returns true when the selection does not resolve to exactly one SKU
    private boolean checkSelectedAll(List<CategoryItem> selectedItems) {
        // Null input leaves selectedSkus untouched and still counts as not resolved; two matching
        // SKUs also return true.
        boolean isAll = true;
        if (null != selectedItems) {
            selectedSkus = ProductInfoLogic.getSelectedCategoryItem(selectedItems);

            if (null != selectedSkus && selectedSkus.size() == 1) {
                isAll = false;
            }
        }
        return isAll;
    }

    @Override
    protected int getChildFragmentLayout() {
        // Overrides the base class's 0 with this panel's layout.
        return R.layout.fragment_order_customer;
    }
}

/*
 * Builds a single order for one product SKU sent to several receivers, where each receiver is a
 * MultiReceiverOrderBean row in a RecyclerView with a product header and an action footer. preInit
 * reads the intent extras and creates the presenter, and initView builds the list and starts the
 * presenter. onGetProductDetail then finds the selected SKU and enables the add-receiver button,
 * which opens MemberListActivity for a result. A picked address goes through addMemberOrAddress to
 * presenter.requestShippingList, and onGetShipWay then either appends a row or refreshes the row
 * at mAdapter.currentRefreshPosition, picks the default ship way and recomputes the total in
 * onChangePrice. The order button hands the rows to the presenter, which calls back
 * showPayWayDialog or wechatPay, while payHandler receives Alipay results.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alipay.sdk.pay.PayResult;
import com.azimolabs.keyboardwatcher.KeyboardWatcher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverAdapter;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverContract;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverOrderPresenter;
import com.cyneren.wfx.module.view.widget.DefaultAnimationLayoutManager;
import com.cyneren.wfx.module.view.widget.PayDialog;
import com.cyneren.wfx.module.view.widget.PreStoreAccountDialogHelper;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.MultiplePayWayPresenter;
import com.cyneren.wfx.module.view.widget.pay.WeChatPayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for adapter rows, ship selection, keyboard
 * toggling and the pre-store account dialog, so most callbacks end by calling onChangePrice.
 */
public class MultiReceiverOrderActivity extends BaseActivity implements MultiReceiverContract.View, ShipSelector.OnChangeValueListener, MultiReceiverAdapter.OnReceiverParamsChangedListener, KeyboardWatcher.OnKeyboardToggleListener, PreStoreAccountDialogHelper.OnProcessListener {
    /**
     * When true, address results and shipping responses are handled as new receiver rows, the same
     * as isCreateNewTrade, but this class never clears it.
     */
    protected boolean isSelfLead;
    private MultiReceiverContract.MultiReceiverOrderPresenter mPresenter;
    protected MultiReceiverAdapter mAdapter;
    protected RecyclerView receiversRecyclerView;
    private TextView tvorder;
    private TextView priceInAllTv, itemsInallTv;

    /**
     * Total to pay as last computed by onChangePrice; read by getTotalPrice, the zero-total toggle
     * check and the pay-way window.
     */
    private double priceInAll;
    /**
     * Quantity given to a new row when the chosen address has no positive count; taken from the
     * key_quantity extra, 1 when absent.
     */
    private long defaultQuantity = 1;
    /**
     * Sum of quantityBuy over all rows, rebuilt on every onChangePrice; compared with a pre-store
     * account's count in onPreAccountNum.
     */
    private long itemQuantityInall = 0;
    /**
     * Set when the footer button opens the address picker, so that addMemberOrAddress and
     * onGetShipWay append a row instead of refreshing currentRefreshPosition; cleared on cancel,
     * on a shipping error and once the row is added.
     */
    private boolean isCreateNewTrade;
    private boolean isOfflinePayOpen;
    private OrderPayWayWindow orderPayWayWindow;
    private boolean isWechatPay;
    private IWXAPI msgApi = null;
    private PayReq req;
    private boolean isFromShopCart;

    /**
     * Handles pay results posted as messages on the main thread: what 1 carries the raw result
     * string for PayResult, what 2 carries a value that is only shown in a toast.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs before the switch, so every message, including unknown ones, closes the paying
            // dialog.
            dismissPayingDialog();
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // For this status only a toast is shown and no result page opens, so the
                        // user stays on this screen.
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {

                        // 其他值判断为支付失败
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any status other than the two above opens the result page in its failed
                        // state.
                        startPayResultPage(false);
                    }
                    break;
                case 2:
                    Toast.makeText(MultiReceiverOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * SKU id from the intent, matched against the product's sku_arr in onGetProductDetail to set
     * selectedSku.
     */
    private String selectedSkuId;
    /**
     * Template for new rows, each of which receives selectedSku.clone(); null until product detail
     * arrives or when no SKU matches, and the footer button refuses to add receivers while it is
     * null.
     */
    private SkuBean selectedSku;
    private View firstAddReceiverLayout;
    private View addReceiverLayout;
    private ProductDetail productDetail;
    private TextView productNameTv;
    private SimpleDraweeView productLogoImage;
    private TextView teamNameTv;
    private View couponLayout;
    private View encourageMoneyLayout;
    private TextView encourageMoneyText;
    private TextView couponText;
    private ToggleButton encourageToggleButton;
    private ToggleButton couponToggleButton;
    private View footerBtn;
    private View preDepositLayout;
    private TextView depositUsedTv;

    @Override
    protected void preInit() {
        super.preInit();
        String productId = getIntent().getStringExtra("key_product_id");
        String teamId = getIntent().getStringExtra("key_team_id");
        selectedSkuId = getIntent().getStringExtra("KEY_SELECTED_SKU_ID");
        defaultQuantity = getIntent().getLongExtra("key_quantity", 1);
        // The presenter gets the product and team ids from the intent and uses this activity as
        // its view.
        mPresenter = new MultiReceiverOrderPresenter(this, productId, teamId, this);
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        // Offline pay is on only when stored ent info parses and has offline_open == 1; missing
        // info means off.
        isOfflinePayOpen = entInfo != null && entInfo.offline_open == 1;
        isFromShopCart = getIntent().getBooleanExtra("isFromShopcart", false);
        initWXPay();
    }

    /**
     * Creates the WeChat API handle used by wechatPay; msgApi is null until this runs, so it has
     * to run from preInit before any payment.
     */
    private void initWXPay() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher's callbacks keep isShowingKeyboard current, which dispatchTouchEvent and
        // onKeyboardClosed depend on.
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_multi_receiver_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("下单");
        receiversRecyclerView = (RecyclerView) findViewById(R.id.receiversRecyclerView);
        tvorder = (TextView) findViewById(R.id.tv_order);
        priceInAllTv = (TextView) findViewById(R.id.priceInAllTv);
        itemsInallTv = (TextView) findViewById(R.id.itemsInallTv);
        tvorder.setOnClickListener(this);
        receiversRecyclerView.setLayoutManager(new DefaultAnimationLayoutManager(this));
        // Starts empty; rows are added only through addNewTradeToList once a shipping response
        // arrives.
        final List<MultiReceiverOrderBean> list = new ArrayList<>();
        mAdapter = new MultiReceiverAdapter(this, list);
        // Inflated with a null parent, so the footer gets its layout params set explicitly further
        // down.
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_multi_receiver_footer, null);

        footerBtn = footer.findViewById(R.id.footerBtn);
        firstAddReceiverLayout = footer.findViewById(R.id.firstAddReceiverLayout);
        addReceiverLayout = footer.findViewById(R.id.addNewReceiverLayout);

        initPreDepositLayout(footer);

        // The same left padding is applied to the encourage and coupon labels so both line up with
        // the screen margin.
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
        encourageMoneyLayout = footer.findViewById(R.id.encourageMoneyLayout);
        // Stays hidden until onGetProductDetail sees encourage_avilable == 1.
        encourageMoneyLayout.setVisibility(View.GONE);
        encourageMoneyText = (TextView) encourageMoneyLayout.findViewById(R.id.contentText);
        encourageMoneyText.setPadding(leftPadding, 0, 0, 0);
        encourageMoneyText.setText(R.string.canBeUsedEncourageMoney);
        encourageToggleButton = (ToggleButton) encourageMoneyLayout.findViewById(R.id.toggleButton);
        encourageToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onEncourageToggleClicked(buttonView, isChecked);
            }
        });

        couponLayout = footer.findViewById(R.id.couponLayout);
        couponLayout.setVisibility(View.GONE);
        couponText = (TextView) couponLayout.findViewById(R.id.contentText);
        couponText.setText(R.string.canBeUsedcoupon);
        couponText.setPadding(leftPadding, 0, 0, 0);
        couponToggleButton = (ToggleButton) couponLayout.findViewById(R.id.toggleButton);
        couponToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onCouponToggleClicked(buttonView, isChecked);
            }
        });

        // One params object shared by header and footer, both inflated without a parent, so they
        // span the full list width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);

        View header = LayoutInflater.from(this).inflate(R.layout.layout_multireceiver_order_header, null);
        teamNameTv = (TextView) header.findViewById(R.id.teamNameTv);
        productNameTv = (TextView) header.findViewById(R.id.productNameTv);
        productLogoImage = (SimpleDraweeView) header.findViewById(R.id.productLogoImage);
        header.setLayoutParams(params);

        mAdapter.setFooterView(footer);
        mAdapter.setHeaderView(header);
        mAdapter.setOnChangeValueListener(this);
        mAdapter.setOnReceiverParamsChangedListener(this);
        mAdapter.setHasStableIds(true);
        receiversRecyclerView.setAdapter(mAdapter);
        footerBtn.setOnClickListener(this);
        // Disabled until onGetProductDetail, because adding a receiver needs selectedSku.
        footerBtn.setEnabled(false);
        // With no rows yet this shows a total of 0 and sets priceInAll to 0.
        onChangePrice(isUsePrestore());
        // Started last, after every view and the adapter exist, because the presenter's callbacks
        // write into them.
        mPresenter.start();
    }

    private void initPreDepositLayout(View footer) {
        preDepositLayout = footer.findViewById(R.id.preDepositLayout);
        // Hidden here; shown later by onGetProductDetail or showOrHidePrestoreLayout when the
        // product has pre-store accounts.
        preDepositLayout.setVisibility(View.GONE);
        TextView contentText = (TextView) preDepositLayout.findViewById(R.id.contentText);
        contentText.setText(R.string.usePreDeposit);
        depositUsedTv = (TextView) preDepositLayout.findViewById(R.id.arrowText);
        preDepositLayout.setOnClickListener(this);
    }

    @Override
    public void onPriceZeroCheckedToggleButton(CompoundButton buttonView) {
        // A toggle switched on while the total is exactly 0, for example before any receiver
        // exists, is switched back off with a toast, since nothing can be deducted.
        if (buttonView.isChecked() && priceInAll == 0) {
            ToastUtil.showMessage(this, getString(R.string.canNotUseCoupon));
            buttonView.setChecked(false);
        }
    }

    @Override
    public double getTotalPrice() {
        return priceInAll;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_order:
                // Notes are copied into each TradeArr first so the presenter receives the text
                // currently typed in the rows.
                setCustomerMessageToTradeArr();
                mPresenter.onOrder(mAdapter.getList());
                break;
            case R.id.preDepositLayout:
                showPreDepositDialog();
                break;
            case R.id.footerBtn:
                // At most 10 receivers; the tenth row blocks further adds.
                if (mAdapter.getList().size() == 10) {
                    showToast("最多选择10个收货人");
                } else if (selectedSku == null) {
                    showToast("获取已选中sku出错,请重试!");
                } else {
                    // choose a receiver address for the new trade
                    isCreateNewTrade = true;
                    Intent intent = new Intent(this, MemberListActivity.class);
                    DataSource.setAddressEditType(1003);
                    intent.putExtra("key_choose_address", true);
                    // Request code 1002 is matched in onActivityResult, which reads the picked
                    // address.
                    startActivityForResult(intent, 1002);
                }
                break;
        }
    }

    private void showPreDepositDialog() {
        // The helper is created lazily on the first tap with the product's prestore_accts, so
        // isUsePrestore is false until then.
        if (preStoreAccountDialogHelper == null) {
            preStoreAccountDialogHelper = new PreStoreAccountDialogHelper(this,
                    mPresenter.getProductDetail().product.prestore_accts, this);
        }
        // Updated on every show because rows, quantities and discounts may have changed since the
        // last time.
        preStoreAccountDialogHelper.setTotalPriceExceptShip(calculatePriceExceptShip());
        preStoreAccountDialogHelper.setQuantity(itemQuantityInall);
        preStoreAccountDialogHelper.showPreDepositDialog();
    }

    private void setCustomerMessageToTradeArr() {
        for (MultiReceiverOrderBean multiReceiverOrderBean : mAdapter.getList()) {
            TradeArr tradeArr = multiReceiverOrderBean.tradeArr;
            tradeArr.note = mAdapter.editValue.get(multiReceiverOrderBean);
        }
    }

    @Override
    public void setPresenter(MultiReceiverContract.MultiReceiverOrderPresenter presenter) {

    }

    @Override
    public void onGetProductDetail(ProductDetail response) {
        // Enables adding receivers now that the product is known; it is disabled again below if no
        // SKU matches.
        footerBtn.setEnabled(true);
        productDetail = response;
        // A flag value of 1 reveals the encourage or coupon row; any other value leaves it hidden.
        if (productDetail.product.encourage_avilable == 1) {
            encourageMoneyLayout.setVisibility(View.VISIBLE);
        }
        if (productDetail.product.voucher_avilable == 1) {
            couponLayout.setVisibility(View.VISIBLE);
        }
        if (response.product.team_info != null) {
            teamNameTv.setText("商品来自 " + response.product.team_info.team_name);
        } else {
            teamNameTv.setVisibility(View.GONE);
        }

        // The image URL is processed for a 60dp size, converted to pixels for this screen.
        productLogoImage.setImageURI(Utils.qiniuUrlProcess(response.product.img, Utils.dp2px(this, 60)));
        productNameTv.setText(response.product.title);
        //current selected sku
        for (SkuBean skuBean : productDetail.product.getSku_arr()) {
            if (skuBean.getSku_id().equals(selectedSkuId)) {
                selectedSku = skuBean;
                break;
            }
        }
        if (selectedSku == null) {
            showToast("获取已选中sku出错,请重试!");
            footerBtn.setEnabled(false);
        }
        // With false, the layout shows only when the adapter item count is above 2 and the product
        // has pre-store accounts.
        preDepositLayout.setVisibility(isPreDepositLayoutVisible(false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshAddressView(Address_arrEntity address, int position) {
        ((MultiReceiverOrderBean) mAdapter.getList().get(position)).tradeArr.address = address;
        // position is a list index; notifyItemChanged needs the adapter position, which
        // getRealPositionByListPosition supplies.
        mAdapter.notifyItemChanged(mAdapter.getRealPositionByListPosition(position));
    }

    @Override
    public void showDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissDialog() {
        disMissLoadingDialog();
    }

    @Override
    public void onGetShipWay(OrderShipWayResult response, Address_arrEntity address) {
        // A new-trade or self-lead response appends a row and targets it; otherwise the existing
        // row at currentRefreshPosition gets the new address.
        if (isCreateNewTrade || isSelfLead) {
            isCreateNewTrade = false;
            addNewTradeToList(address);
            // The new row becomes currentRefreshPosition so the postage set below lands on it.
            mAdapter.currentRefreshPosition = mAdapter.getList().size() - 1;
            updateReceiverNum();
        } else {
            if (mAdapter.currentRefreshPosition > -1) {
                refreshAddressView(address, mAdapter.currentRefreshPosition);
            }
        }
        // Nothing to update when no row is targeted, for example a refresh response after the
        // target was cleared to -1.
        if (mAdapter.currentRefreshPosition == -1) {
            return;
        }
        TradeArr tradeArr = ((MultiReceiverOrderBean) mAdapter.getList().get(mAdapter.currentRefreshPosition)).tradeArr;
        tradeArr.postage = new Postage();
        tradeArr.postage.postage_items = response.results;
        // The last result with is_default == 1 wins; if none is marked default, orderShipWay keeps
        // its old value, which is null for a fresh row and then counts as zero shipping.
        for (OrderShipWay result : response.results) {
            if (result.is_default == 1) {
                tradeArr.orderShipWay = result;
            }
        }
        mAdapter.notifyItemChanged(mAdapter.getRealPositionByListPosition(mAdapter.currentRefreshPosition));
        // Recomputed last so the total includes the chosen ship way of this row.
        onChangePrice(isUsePrestore());
    }

    @Override
    public void onGetShippingListError(String errorCode, String errMsg, Exception e) {
        // Clears the target and the new-trade flag so a later response cannot be applied to a
        // stale row.
        mAdapter.currentRefreshPosition = -1;
        isCreateNewTrade = false;
        showToast(R.string.error_address_invalid);
        if (errorCode.equals("36969")) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // A cancelled or empty result clears the new-trade flag so a later shipping
                // response does not append a row.
                if (data == null || resultCode != RESULT_OK) {
                    isCreateNewTrade = false;
                    return;
                }
                final Address_arrEntity address = (Address_arrEntity) data.getExtras().get("address");
                addMemberOrAddress(address);
                break;

        }

    }

    /**
     * Requests shipping options for an address; the answer arrives in onGetShipWay. A new row uses
     * selectedSku and the address's num if positive, else defaultQuantity, while an existing row
     * uses its own SKU and current quantity. Weight is grams times quantity, e.g. 250 g and 3
     * items give 750, and the amount is unit price times quantity. The new-row branch needs
     * selectedSku to be set, which the footer button checks.
     */
    protected void addMemberOrAddress(Address_arrEntity address) {
        SkuBean skuBean;
        long grams;
        long buyQuantity;
        if (isCreateNewTrade || isSelfLead) {
            skuBean = selectedSku;
            grams = selectedSku.grams;
            buyQuantity = address.getNum() > 0 ? address.getNum() : defaultQuantity;
        } else {
            if (mAdapter.currentRefreshPosition == -1) {
                return;
            }
            MultiReceiverOrderBean multiReceiverOrderBean = (MultiReceiverOrderBean) mAdapter.getList().get(mAdapter.currentRefreshPosition);
            skuBean = multiReceiverOrderBean.selectedSku;
            grams = multiReceiverOrderBean.selectedSku.grams;
            buyQuantity = mAdapter.getBuyQuantity(mAdapter.currentRefreshPosition);
        }
        mPresenter.requestShippingList(address, buyQuantity, grams * buyQuantity, getSkuAmount(skuBean, buyQuantity));
    }

    /**
     * When adding an address only the pre-store list matters; otherwise the adapter must also hold
     * more than 2 items.
     */
    private boolean isPreDepositLayoutVisible(boolean isAddAddress) {
        if (isAddAddress) {
            return Utils.isListNotEmpty(productDetail.product.prestore_accts);
        } else {
            return mAdapter.getItemCount() > 2 &&
                    Utils.isListNotEmpty(productDetail.product.prestore_accts);
        }
    }

    private String getSkuAmount(SkuBean skuBean, long buyQuantity) {
        // Unit price times quantity as a double string, e.g. 10.5 and 2 give "21.0".
        return String.valueOf(Utils.str2Double(skuBean.getVip_priceBySpliteRule()) * buyQuantity);
    }

    private void addNewTradeToList(Address_arrEntity address) {
        // On the first row the footer swaps from the first-add layout to the add-another layout.
        if (addReceiverLayout.getVisibility() == View.GONE) {
            addReceiverLayout.setVisibility(View.VISIBLE);
            firstAddReceiverLayout.setVisibility(View.GONE);
        }
        showOrHidePrestoreLayout();
        // The chosen pre-store account was sized for the old rows, so it is reset whenever a row
        // is added.
        resetPreStoreDialog();
        mAdapter.add(newMultiReceiverOrder(address), false);
        mAdapter.notifyItemInserted(mAdapter.getLastPosition());
        // After 500 ms delete buttons are turned on only if more than one row exists, so a lone
        // first row shows none.
        receiversRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getList().size() > 1) {
                    mAdapter.setShouldShowDelBtn(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 500);
        // The order button is enabled once the first row exists.
        if (!tvorder.isEnabled()) {
            tvorder.setEnabled(true);
            tvorder.setTextColor(getResources().getColor(R.color.white));
            tvorder.setBackgroundResource(R.drawable.rectangle_round_default_button);
        }
        onChangePrice(isUsePrestore());
    }

    private void showOrHidePrestoreLayout() {
        boolean isVisible = isPreDepositLayoutVisible(true);
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (preDepositLayout.getVisibility() != visibility) {
            preDepositLayout.setVisibility(visibility);
        }
    }

    /**
     * Builds a row from the current product and address; tradeArr.total_price holds the unit
     * price, which onChangePrice multiplies by quantityBuy.
     */
    private MultiReceiverOrderBean newMultiReceiverOrder(Address_arrEntity address) {
        MultiReceiverOrderBean multiReceiverOrderBean = new MultiReceiverOrderBean();
        multiReceiverOrderBean.productBean = mPresenter.getProductDetail().product;
        TradeArr tradeArr = new TradeArr();
        tradeArr.address = address;
        multiReceiverOrderBean.tradeArr = tradeArr;
        // Each row starts from selectedSku.clone() and its own quantityBuy is set below.
        multiReceiverOrderBean.selectedSku = selectedSku.clone();
        if (address.getNum() > 0) {
            multiReceiverOrderBean.selectedSku.quantityBuy = address.getNum();
        } else {
            multiReceiverOrderBean.selectedSku.quantityBuy = defaultQuantity;
        }
        if (selectedSku != null) {
            multiReceiverOrderBean.tradeArr.total_price = multiReceiverOrderBean.selectedSku.getVip_priceBySpliteRule();
            multiReceiverOrderBean.skuContent = multiReceiverOrderBean.selectedSku.getSkuContent();
        }
        return multiReceiverOrderBean;
    }

    private void updateReceiverNum() {
        // Shows the receiver count, i.e. the number of rows in the list.
        itemsInallTv.setText("共 " + mAdapter.getList().size() + " 个收件人");
    }

    @Override
    public void onShipSelected() {
        onChangePrice(isUsePrestore());
    }

    /**
     * False until the pre-store helper exists and reports a used account.
     */
    protected boolean isUsePrestore() {
        return preStoreAccountDialogHelper != null && preStoreAccountDialogHelper.isUsedPreStore();
    }

    /**
     * Each row adds shipping plus quantity times unit price, e.g. 2 × 15.0 + 8.0 shipping = 38.0,
     * and stores that in totalPriceIncludShipping. Encourage money is deducted first and the
     * coupon is then computed on the already reduced total. With a pre-store account the total
     * becomes the shipping sum alone, so the deductions do not show. An empty list gives 0.
     */
    public void onChangePrice(boolean isSelectedPreAccount) {
        double price = 0;
        itemQuantityInall = 0;
        double shipFeeInall = 0;
        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            for (MultiReceiverOrderBean multiReceiverOrderBean : mAdapter.getList()) {
                double shipPrice = 0;
                if (multiReceiverOrderBean.tradeArr.orderShipWay != null) {
                    shipPrice = Utils.str2Double(multiReceiverOrderBean.tradeArr.orderShipWay.shipping_price);
                }
                itemQuantityInall += multiReceiverOrderBean.selectedSku.quantityBuy;
                shipFeeInall += shipPrice;
                double priceIncludShipping = shipPrice + multiReceiverOrderBean.selectedSku.quantityBuy * Utils.str2Double(multiReceiverOrderBean.tradeArr.total_price);
                multiReceiverOrderBean.tradeArr.totalPriceIncludShipping = priceIncludShipping;
                price += priceIncludShipping;
            }
            if (encourageToggleButton.isChecked()) {
                // Utils.getUsedMoney decides how much of the available amount is applied to the
                // current total.
                double needMoney = Utils.getUsedMoney(price, mPresenter.getEncourageMoneyValue());
                price = DoubleUtil.sub(price, needMoney);
            }
            if (couponToggleButton.isChecked()) {
                double needMoney = Utils.getUsedMoney(price, mPresenter.getCouponValue());
                price = DoubleUtil.sub(price, needMoney);
            }
            // with a pre-store account only the shipping fee is paid
            if (isSelectedPreAccount) {
                price = shipFeeInall;
            }
        }
        priceInAll = price;

        SpannableStringBuilder ssb = new SpannableStringBuilder("合计支付:");
        SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(price)));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        // Only the price part is drawn 1.2 times larger than the label.
        ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        priceInAllTv.setText(ssb);
    }

    private String getTotalPriceAsString() {
        return String.valueOf(priceInAll);
    }


    @Override
    public void setUsedEncourageMoney(double usedMoney) {
        // Shows the label followed by the amount actually applied.
        encourageMoneyText.setText(getString(R.string.canBeUsedEncourageMoney) + " ¥" + usedMoney);
    }

    @Override
    public void setUsedCoupon(double usedMoney) {
        couponText.setText(getString(R.string.canBeUsedcoupon) + " ¥" + usedMoney);
    }

    @Override
    public boolean isCouponChecked() {
        return couponToggleButton.isChecked();
    }

    @Override
    public boolean isEncourageChecked() {
        return encourageToggleButton.isChecked();
    }

    @Override
    public void onClickInvoice(int position) {

    }

    @Override
    public void onBuyNumChanged(int position, long num) {
        // The presenter gets the whole list along with the changed position and quantity.
        mPresenter.onBuyNumChanged(mAdapter.getList(), position, num);
    }

    @Override
    public void onDeleteReceiver() {
        // The row count changed, so the label is updated and any chosen pre-store account is
        // reset.
        updateReceiverNum();
        resetPreStoreDialog();
    }

    @Override
    public void showPayWayDialog(List<MultiReceiverOrderBean> order_id) {
        // The total is read from priceInAll, so onChangePrice must have run after the last change.
        String totalPrice = getTotalPriceAsString();
        // Any previous window is closed so only one pay-way window is open at a time.
        dismissPayWayDialog();
        orderPayWayWindow = new OrderPayWayWindow(this, "")
                .setShouldShowAliPay()
                .setShouldShowOfflinePay(isOfflinePayOpen)
                .setOfflinePayCanBeUsed(isOfflinePayCanBeUsed())
                .setBatch(true);
        orderPayWayWindow.setTotalPrice(totalPrice);
        MultiplePayWayPresenter presenter = new MultiplePayWayPresenter("", orderPayWayWindow);
        // Encourage and coupon use are passed as 1 or 0 from the toggles, with all rows and the
        // shop-cart flag.
        presenter.setIs_used_encourage(encourageToggleButton.isChecked() ? 1 : 0)
                .setIs_used_voucher(couponToggleButton.isChecked() ? 1 : 0)
                .setList(mAdapter.getList())
                .setFromShopCart(isFromShopCart);
        orderPayWayWindow.setPresenter(presenter);
        orderPayWayWindow.show();
    }

    /**
     * Offline pay is offered only for a single receiver and when no pre-store account is used.
     */
    protected boolean isOfflinePayCanBeUsed() {
        return (preStoreAccountDialogHelper == null || !preStoreAccountDialogHelper.isUsedPreStore())
                && mAdapter.getList().size() == 1;
    }

    private void startPayResultPage(boolean isPaySuccess) {
        UiHelper.startPayResultPage(this, isPaySuccess, mPresenter.getTradeId(), true);
    }

    /**
     * A paid price of zero skips payment: the success page opens and true is returned. A nonzero
     * or unparsable value returns false, e.g. "0.00" gives true and "abc" throws and gives false.
     */
    @Override
    public boolean prePayWay(String paid_price) {
        try {
            if (Double.valueOf(paid_price) == 0) {
                startPayResultPage(true);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void resetPreStoreDialog() {
        // Does nothing until the helper exists; the label keeps the not-use text but any deduction
        // text is cleared.
        if (preStoreAccountDialogHelper != null) {
            preStoreAccountDialogHelper.reset();
            if (!depositUsedTv.getText().toString().equals(getString(R.string.notUsePreStoreAccount))) {
                depositUsedTv.setText("");
            }
        }
    }

    @Override
    public void lockUi() {

    }

    @Override
    public void onAliPayFailed() {
        showToast("请求支付宝数据失败");
    }

    @Override
    public void dismissPayWayDialog() {
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss();
        }
    }

    @Override
    public void onChangePrice() {
        onChangePrice(isUsePrestore());
    }

    @Override
    public void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        // A zero price finishes here; otherwise WeChat is launched, and the paying dialog is shown
        // even after a launch failure toast.
        if (!prePayWay(httpWechatPayBean.paid_price)) {
            if (!WeChatPayHelper.wechatPay(msgApi, httpWechatPayBean)) {
                showToast("支付失败");
            }
            showPayingDialog(mPresenter.getTradeId());
        }
    }

    @Override
    protected void showPayingDialog(String order_id) {
        // The dialog is built once; both buttons open the order list, at tab 2 on confirm and tab
        // 1 on cancel, then close the order main screen and this one.
        if (payingDialog == null) {
            payingDialog = new PayDialog(this);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    UiHelper.startMyOrder(MultiReceiverOrderActivity.this, 2);
                    finishOrderMain();
                    finishActivity();
                }

                @Override
                public void onPayCancelClick() {
                    UiHelper.startMyOrder(MultiReceiverOrderActivity.this, 1);
                    finishOrderMain();
                    finishActivity();
                }
            });
        }
        payingDialog.show();
    }

    private void finishOrderMain() {
        // DataSource may hold no order main activity, in which case nothing is closed.
        Activity orderMain = DataSource.getOrderMainActivity();
        if (orderMain != null) {
            orderMain.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static final int PAY_WAY_ALI = 1;
    public static final int PAY_WAY_WX = 2;
    public static final int PAY_WAY_OFFLINE = 3;
    public static final int PAY_WAY_ZERO = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to an open pay-way window.
        if (orderPayWayWindow != null) {
            orderPayWayWindow.onViewResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop writes -1000 into the shared pay result in DataSource.
        DataSource.setPay_result(-1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the keyboard watcher are released with the activity.
        mPresenter.onDestroy();
        keyboardWatcher.destroy();
    }

    private KeyboardWatcher keyboardWatcher;
    /**
     * Set by the keyboard watcher; isShouldHideInput acts only while it is true.
     */
    private boolean isShowingKeyboard;

    @Override
    public void onKeyboardShown(int keyboardSize) {
        isShowingKeyboard = true;
    }

    @Override
    public void onKeyboardClosed() {
        isShowingKeyboard = false;
        // Commits a quantity typed into a row's amount field: it is checked by setNumberAndCheck
        // and read again, and the value read after the check is written to the row and sent to the
        // presenter with that row as currentRefreshPosition. The field reference is then cleared
        // so a second close does nothing.
        if (mAdapter.currentShowingAmountET != null) {
            int position = mAdapter.currentShowingAmountET.getPosition();
            long num = mAdapter.currentShowingAmountET.getCurrent_digital_value();
            mAdapter.currentShowingAmountET.setNumberAndCheck(num, true);
            long realDigitalValue = mAdapter.currentShowingAmountET.getCurrent_digital_value();
            ((MultiReceiverOrderBean) mAdapter.getList().get(position)).selectedSku.quantityBuy = realDigitalValue;
            mAdapter.currentRefreshPosition = position;
            onBuyNumChanged(position, realDigitalValue);
            mAdapter.currentShowingAmountET = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the focused EditText while the keyboard is up, focus is cleared
        // and the keyboard hidden before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                EditText et = (EditText) v;
                et.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Bounds are strict, so a touch exactly on an edge counts as outside: for a field at left 40
     * and width 200, x 40 hides the keyboard and x 41 does not.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText) && isShowingKeyboard) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Goods total without shipping, after encourage and coupon deductions in the same order as
     * onChangePrice. It also writes each row's goods subtotal into totalPriceIncludShipping, which
     * the next onChangePrice sets again with shipping.
     */
    private double calculatePriceExceptShip() {
        double price = 0;
        for (MultiReceiverOrderBean multiReceiverOrderBean : mAdapter.getList()) {
            double priceIncludShipping = multiReceiverOrderBean.selectedSku.quantityBuy * Utils.str2Double(multiReceiverOrderBean.tradeArr.total_price);
            multiReceiverOrderBean.tradeArr.totalPriceIncludShipping = priceIncludShipping;
            price += priceIncludShipping;
        }
        if (encourageToggleButton.isChecked()) {
            double needMoney = Utils.getUsedMoney(price, mPresenter.getEncourageMoneyValue());
            price = DoubleUtil.sub(price, needMoney);
        }
        if (couponToggleButton.isChecked()) {
            double needMoney = Utils.getUsedMoney(price, mPresenter.getCouponValue());
            price = DoubleUtil.sub(price, needMoney);
        }
        return price;
    }

    /**
     * Null until preDepositLayout is first tapped.
     */
    private PreStoreAccountDialogHelper preStoreAccountDialogHelper;

    @Override
    public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
        boolean isEnough = true;
        double priceExceptShip = calculatePriceExceptShip();
        if (Utils.str2Double(preStoreAccount.amount) < priceExceptShip) {
            isEnough = false;
        }
        if (isEnough) {
            depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + priceExceptShip);
        }
        return isEnough;
    }

    @Override
    public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
        boolean isEnough = true;
        if (preStoreAccount.count < itemQuantityInall) {
            isEnough = false;
        }
        if (isEnough) {
            depositUsedTv.setText("已抵扣" + itemQuantityInall + "件");
        }
        return isEnough;
    }

    @Override
    public void showPriceInall() {
        onChangePrice();
    }

    @Override
    public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {
        if (isChecked && preStoreAccount.prestore_name.equals(getString(R.string.notUsePreStoreAccount))) {
            depositUsedTv.setText(R.string.notUsePreStoreAccount);
        } else if (!isChecked) {
            depositUsedTv.setText("");
        }
    }
}

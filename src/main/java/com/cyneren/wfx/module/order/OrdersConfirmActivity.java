/*
 * Runs the order confirmation and payment screen for a temporary order whose id comes from the
 * launching intent. The order detail arrives as a TradeArr of sub-orders and fills the list
 * adapter, a header with the delivery address, and a footer with reward-money and pre-deposit
 * rows. Picking an address requests shipping quotes, which are matched to sub-orders through
 * tradeIdOfTradeArrMap; after that, calculatePriceInAll recomputes priceInAll. Submitting first
 * validates the address, shipping and invoices, then converts the temporary order to a formal one.
 * After that conversion, the same button opens the payment-way window, or requests pay info
 * directly when the total is 0. Server replies are routed by connection id in onResponseSuccess
 * and onResponseFail, and Alipay results come back through payHandler.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.orderShipWay.PostageResult;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.view.adapter.OrderConfirm.OrderConfirmListAdapter;
import com.cyneren.wfx.module.view.widget.PreStoreAccountDialogHelper;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import rx.Subscription;

/**
 * Acts as the adapter's change listener, the WeChat event handler (both callbacks are empty) and
 * the pre-deposit dialog's listener, so price refreshes and deposit choices all land here.
 */
public class OrdersConfirmActivity extends BaseActivity
        implements OrderConfirmListAdapter.OnChangeValueListener, IWXAPIEventHandler, PreStoreAccountDialogHelper.OnProcessListener {
    /**
     * Message what values that payHandler switches on; SDK_PAY_FLAG messages carry the raw Alipay
     * result string in msg.obj.
     */
    public static final int SDK_CHECK_FLAG = 2;
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Replaced in initView by the intent extra, which is null if the extra is absent.
     */
    private String order_id = "";
    /**
     * Created once in initWXPay and refilled for every WeChat payment attempt.
     */
    private PayReq req;
    private TextView txt_address;
    private TextView txt_detail;
    private TextView txt_add;
    private CustomerRequestController customerRequestController;
    private OrderConfirmListAdapter mAdapter;
    private ListView orderConfirmLV;
    private TradeRequestController tradeRequestController;
    private PayRequestController payRequestController;
    /**
     * Filled by setTradeMap and never cleared, so a reloaded detail overwrites entries with the
     * same id.
     */
    private Map<String, TradeArr> tradeIdOfTradeArrMap; //key为订单id
    private TextView priceInAllTv, itemsInAllTv;
    private TextView tv_order;
    private View iv_right_arrow;
    private TradeArr tradeDetail;
    private boolean isFromShopCart = false;
    private String shop_customer_id;
    private View layoutAddress;
    /**
     * Submit is allowed only when is_address_achieve is true and get_ship_price_failed is false;
     * both are reset when the address row is tapped and set again by the shipping reply.
     */
    private boolean is_address_achieve, get_ship_price_failed;
    private boolean is_speical;
    /**
     * Set once the temporary order became formal; from then on, address taps are ignored and the
     * submit button goes straight to payment.
     */
    private boolean is_tmp_trade_success = false;
    private boolean isOfflinePayOpen;
    private String trans_id;
    private OrderPayWayWindow orderPayWayWindow;
    private View encourageMoneyLayout;
    private TextView encourageMoneyText;
    private ToggleButton encourageMoneyToggle;
    /**
     * Amount of reward money fetched from the server; 0 is treated as "not fetched yet" by the
     * toggle listener.
     */
    private double encourageAmount;
    private double encourageCanBeUsed;
    private double usedEncourageAmount;
    private View footerView;
    private View preDepositLayout;
    private TextView depositUsedTv;
    private PreStoreAccountDialogHelper preStoreAccountDialogHelper;
    /**
     * Last total written by calculatePriceInAll; a value of 0 makes payment skip the pay-way
     * window.
     */
    private double priceInAll;
    private Address_arrEntity address;
    private IWXAPI msgApi = null;
    /**
     * Index into trade_arr that receives the invoice returned with request code 1003.
     */
    private int mLastSetInvoicePosition; //最后设置发票的订单位置。
    /**
     * Item count shared by calculatePriceInAll and the pre-deposit checks; see the counting rule
     * in calculatePriceInAll.
     */
    private long itemQuantityInall = 0;
    private Subscription mSubscription;

    /**
     * Any message first closes the paying dialog; for pay results, 9000 opens the success page,
     * 8000 only shows a toast, and every other status opens the failure page.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPayingDialog();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrdersConfirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 结果仍在确认中，不跳转结果页
                        Toast.makeText(OrdersConfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrdersConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        startPayResultPage(false);
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    Toast.makeText(OrdersConfirmActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_orders_confirm;
    }

    @Override
    protected void preInit() {
        super.preInit();
        // A missing enterprise record leaves offline payment disabled; it is enabled only when
        // offline_open equals 1.
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        isOfflinePayOpen = entInfo != null && entInfo.offline_open == 1;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both booleans default to false when the extras are missing.
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        isFromShopCart = intent.getBooleanExtra("isFromShopcart", false);
        is_speical = intent.getBooleanExtra("isSpecial", false);
        setTitle("下单");
        initWXPay();
        tradeIdOfTradeArrMap = new HashMap<>();
        customerRequestController = new CustomerRequestController(this);
        mAdapter = new OrderConfirmListAdapter(this, is_speical);
        tradeRequestController = new TradeRequestController(this);
        payRequestController = new PayRequestController(this);
        mAdapter.setOnChangeValueListener(this);
        priceInAllTv = (TextView) findViewById(R.id.priceInAllTv);
        itemsInAllTv = (TextView) findViewById(R.id.itemsInallTv);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        initListView();
        initAfterInitHeaderView();
        // The detail request is issued last, so the adapter, map, controllers and footer views
        // already exist when its reply is handled.
        getRequestController().requestTradeDetail(order_id);
    }

    private void initWXPay() {
        req = new PayReq();
        // The same app id is used for creating the API, for registering it and later as the PayReq
        // appId.
        msgApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
    }

    private void initListView() {
        orderConfirmLV = (ListView) findViewById(R.id.orderConfirmLV);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_confirm_header, null);
        // The footer holds both the pre-deposit row and the reward-money row, so those fields are
        // only valid after this method runs.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_order_comfir_footerview, null);
        initPreDepositLayout(footerView);
        encourageMoneyLayout = footerView.findViewById(R.id.encourageMoneyLayout);
        encourageMoneyText = (TextView) encourageMoneyLayout.findViewById(R.id.contentText);
        encourageMoneyText.setText(R.string.canBeUsedEncourageMoney);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
        encourageMoneyText.setPadding(leftPadding, 0, 0, 0);
        encourageMoneyToggle = (ToggleButton) encourageMoneyLayout.findViewById(R.id.toggleButton);
        encourageMoneyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                // 首次开启时先拉取可用奖励金
                if (isChecked && encourageAmount == 0) {
                    NetworkRepository.requestEncourage(new BaseHttpCallBack<Coupon>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            disMissLoadingDialog();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            tradeDetail.is_used_encourage = 0;
                            // Unchecking here re-enters this listener with isChecked false, which
                            // goes to the else branch, recalculates the price and stores 0 again.
                            compoundButton.setChecked(false);
                            ToastUtil.showMessage(OrdersConfirmActivity.this, getString(R.string.encourageRequestFailed));
                        }

                        @Override
                        public void onResponse(Coupon response) {
                            super.onResponse(response);
                            encourageAmount = response.getAmountAsDouble();
                            setEncourageText(encourageAmount);
                            showPriceInall();
                        }
                    });
                } else {
                    // With the toggle on and an amount already known, the recalculation deducts
                    // the reward money; with it off, no deduction is made.
                    showPriceInall();
                    tradeDetail.is_used_encourage = isChecked ? 1 : 0;
                }
            }
        });
        orderConfirmLV.addHeaderView(headerView);
        orderConfirmLV.addFooterView(footerView);
        orderConfirmLV.setAdapter(mAdapter);
    }

    private void initPreDepositLayout(View footer) {
        preDepositLayout = footer.findViewById(R.id.preDepositLayout);
        View includeLayout = footer.findViewById(R.id.preDepositIncludeLayout);
        // Hidden until onGetTradeDetail finds pre-deposit accounts in the detail.
        preDepositLayout.setVisibility(View.GONE);
        ((TextView) includeLayout.findViewById(R.id.contentText)).setText(R.string.usePreDeposit);
        depositUsedTv = (TextView) preDepositLayout.findViewById(R.id.arrowText);
        preDepositLayout.setOnClickListener(this);
    }

    private void setEncourageText(double used) {
        // Double concatenation prints e.g. 12.5 as "12.5" and 10 as "10.0" after the yen sign.
        encourageMoneyText.setText(getString(R.string.canBeUsedEncourageMoney) + " \u00a5" + used);
    }

    private void initAfterInitHeaderView() {
        iv_right_arrow = findViewById(R.id.iv_right_arrow);
        layoutAddress = findViewById(R.id.layout_address);
        layoutAddress.setOnClickListener(this);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        txt_add = (TextView) findViewById(R.id.txt_add);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The loading dialog is dismissed for every reply, before the reply is dispatched by
        // connection id.
        disMissLoadingDialog();
        switch (connectionId) {
            case 2100: {
                // Only the first address whose default_tag is 1 is used; if none has it, address
                // stays null and the header keeps its add prompt.
                List<Address_arrEntity> memberBeanList = JSON.parseArray(response, Address_arrEntity.class);
                // 取默认地址
                for (Address_arrEntity addressEntity : memberBeanList) {
                    if (addressEntity.getDefault_tag() == 1) {
                        address = addressEntity;
                        if (tradeDetail != null) {
                            // The shipping quote is requested only once the order detail is
                            // loaded, because the quote is applied to its sub-orders.
                            customerRequestController.getTradeDetailShip(order_id, address);
                        }
                        break;
                    }
                }
                break;
            }
            case 2103:
                onGetTradeShip(response);
                break;
            case 2117: {
                // The dialog stays up while WeChat opens; wechatPay dismisses it only in the
                // zero-payment case.
                showLoadingDialog("");
                HttpWechatPayBean httpWechatPayBean = JSON.parseObject(response, HttpWechatPayBean.class);
                // trans_id keeps the transaction id of the WeChat payment being started.
                trans_id = httpWechatPayBean.getTrans_id();
                wechatPay(httpWechatPayBean);
                break;
            }
            case 2118:
                // The reply body itself is the Alipay order string.
                aliPay(response);
                break;
            case 2119:
                // Only the exact text "pending" counts as failure; any other body is treated as
                // paid.
                if (response.equals("pending")) {
                    showToast("支付失败");
                    startPayResultPage(false);
                } else {
                    showToast("支付成功");
                    startPayResultPage(true);
                }
                break;
            case 7200:
                onGetTradeDetail(response);
                break;
            case 7300:
                onTmpTradeSuccess(response);
                break;
            default:
                break;
        }
    }

    private void startPayResultPage(boolean isPaySuccess) {
        // The result page always receives the current order_id, with the last flag set to false.
        UiHelper.startPayResultPage(this, isPaySuccess, order_id, false);
    }

    // 实付金额为0时直接进入支付成功页
    private boolean prePayWay(String paid_price) {
        // E.g. "0.00" parses to 0 and opens the success page, while "" or "0.01" return false so
        // the caller runs the real payment.
        if (!TextUtils.isEmpty(paid_price) && Utils.str2Double(paid_price) == 0) {
            startPayResultPage(true);
            return true;
        }
        return false;
    }

    private void onTmpTradeSuccess(String response) {
        is_tmp_trade_success = true;
        // Switching the adapter to formal mode before notifying lets it redraw its rows for the
        // converted order.
        mAdapter.setHasTurnToFormal(true);
        mAdapter.notifyDataSetChanged();
        tv_order.setText("支付");
        findViewById(R.id.layout_address).setBackgroundResource(R.color.transparent);
        iv_right_arrow.setVisibility(View.GONE);
        // The pre-deposit choice is locked once the order is formal, and its arrow drawable is
        // removed to match.
        preDepositLayout.setEnabled(false);
        depositUsedTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        depositUsedTv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin), 0);
        // A zero total requests pay info directly instead of showing the pay-way window.
        if (priceInAll == 0) {
            payRequestController.sendRequestgetWechatPayInfo(getPayId());
        } else {
            showPayWayDiaLog(getTotalPrice());
        }
        if (isFromShopCart) {
            // Tells the cart screen to reload, since the converted items were taken from the cart.
            DataSource.setRefreshShopCart(true);
        }
    }

    private void address_select() {
        if (tradeDetail != null) {
            // Only order type 3 loads the passport's own address list, which leads to the default
            // address and shipping; other types wait for a customer to be picked.
            if (tradeDetail.fetchOrderType() == 3) {
                customerRequestController.getAddressList(PreferenceUtil.getInstance().getPassport_id());
                txt_add.setText("添加收货人地址");
                txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, 0, 0);
            } else {
                txt_add.setText("添加客户地址");
                txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_select_vip, 0, 0, 0);
            }
        }
    }

    private void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        // When the server reports a paid price of 0, WeChat is not opened and the success page is
        // shown instead.
        if (prePayWay(httpWechatPayBean.paid_price)) {
            disMissLoadingDialog();
        } else {
            req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
            req.partnerId = httpWechatPayBean.getPartnerid();
            req.prepayId = httpWechatPayBean.getPrepayid();
            // WeChat's fixed package value for app payments; the other fields come from the server
            // reply.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = httpWechatPayBean.getNoncestr();
            req.timeStamp = httpWechatPayBean.getTimestamp();
            req.sign = httpWechatPayBean.getSign();
            // The app is registered again right before sending, then the paying dialog is shown
            // while WeChat handles the request.
            msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
            msgApi.sendReq(req);
            showPayingDialog(order_id);
        }
    }

    private void aliPay(String httpAlipayBean) {
        // An empty order string starts nothing and shows no dialog.
        if (!TextUtils.isEmpty(httpAlipayBean)) {
            new AlipayUtils(this).pay(payHandler, httpAlipayBean);
            showPayingDialog(order_id);
        }
    }

    private void onGetTradeDetail(String response) {
        tradeDetail = JSON.parseObject(response, TradeArr.class);
        // The adapter content is replaced rather than appended, so a repeated detail reply does
        // not duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(tradeDetail.trade_arr);
        // The reward row is shown only when encourage_avilable is 1 on the whole order.
        if (tradeDetail.encourage_avilable == 1) {
            encourageMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            encourageMoneyLayout.setVisibility(View.GONE);
        }
        preDepositLayout.setVisibility(Utils.isListNotEmpty(tradeDetail.prestore_accts) ? View.VISIBLE : View.GONE);
        // The total can be computed before the map is filled, because calculatePriceInAll reads
        // trade_arr directly.
        showPriceInall();
        itemsInAllTv.setText("共" + tradeDetail.getTradeSize() + "件");
        setTradeMap(tradeDetail.trade_arr);
        // Runs last because the address fetch it starts may lead to a shipping request that needs
        // tradeDetail.
        address_select();
    }

    private void setTradeMap(List<TradeArr> trade_arr) {
        for (TradeArr tradeArr : trade_arr) {
            tradeIdOfTradeArrMap.put(tradeArr.id, tradeArr);
        }
    }

    private void onGetTradeShip(String response) {
        // Relies on address having been set, either by the default-address reply or by
        // onActivityResult, before the shipping request was sent.
        onGetAddress(address);
        // Only a successful quote marks the address as usable and clears the shipping failure,
        // which unblocks submit.
        onGetShippingPriceValueSuccess();
        PostageResult result = JSON.parseObject(response, PostageResult.class);
        // Each quote is routed to its sub-order by trade_id through tradeIdOfTradeArrMap.
        for (Postage postage : result.postage) {
            TradeArr tradeArr = tradeIdOfTradeArrMap.get(postage.trade_id);
            tradeArr.postage = postage;
            tradeArr.setUniqueOrderShipWay();
        }
        mAdapter.notifyDataSetChanged();
        showPriceInall();
    }

    private void clearPostage() {
        if (isTradeArrNotNull()) {
            for (TradeArr tradeArr : tradeDetail.trade_arr) {
                // Clearing the chosen shipping way makes checkOrderShipWay fail until the new
                // quote is applied.
                tradeArr.orderShipWay = null;
                tradeArr.postage = null;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isTradeArrNotNull() {
        return tradeDetail != null && Utils.isListNotEmpty(tradeDetail.trade_arr);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    private String getPayId() {
        // Type 3 orders pay with their own id, other types with prt_trade_id; before the detail
        // loads, it returns "".
        return tradeDetail != null ? (tradeDetail.fetchOrderType() == 3 ? tradeDetail.id : tradeDetail.prt_trade_id) : "";
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String errorInfo) {
        super.onResponseFail(errorCode, connectionId, errorInfo);
        disMissLoadingDialog();
        switch (connectionId) {
            case 2103:
                showToast(R.string.error_address_invalid);
                // For the shipping request, code 36969 marks the address invalid without setting
                // the shipping failure, so submit shows the invalid-address toast instead of
                // asking to retry.
                if ("36969".equals(errorCode)) {
                    setIs_address_achieve(false);
                    setGet_ship_price_failed(false);
                } else {
                    setGet_ship_price_failed(true);
                }
                break;
            case 2117:
            case 2118:
                showToast("请求支付失败!");
                break;
            case 7300:
                // On the conversion request, the same code 36969 means the pre-deposit balance is
                // too low.
                if (errorCode.equals("36969")) {
                    showToast("预存款余额不足");
                } else
                    showToast(errorInfo);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_address:
                // After conversion the address can no longer be changed.
                if (is_tmp_trade_success) return;
                if (tradeDetail == null) {
                    showToast("订单详情获取失败!");
                    return;
                }
                //重置前邮费
                initGetShippingPriceValue();
                // Type 3 picks one of the user's addresses (request 1001); other types pick a
                // customer, whose address and id return under request 1002.
                if (tradeDetail.fetchOrderType() == 3) {
                    Intent intent = new Intent(this, MemberAddressActivity.class);
                    DataSource.setAddressEditType(1002);
                    intent.putExtra("key_choose_address", true);
                    startActivityForResult(intent, 1001);
                } else {//客户的地址选择由客户完成
                    Intent intent = new Intent(this, MemberListActivity.class);
                    DataSource.setAddressEditType(1003);
                    intent.putExtra("key_choose_address", true);
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.tv_order:
                // Checks run in a fixed order: detail loaded, address shown, shipping fetched,
                // address valid, invoices complete, shipping way chosen for every sub-order.
                if (tradeDetail == null) {
                    showToast("获取信息错误，请重新下单");
                    return;
                }
                if (TextUtils.isEmpty(txt_address.getText().toString())) {
                    showToast("收货地址不能为空");
                    return;
                }
                if (isGet_ship_price_failed()) {
                    showToast("抱歉, 运费拉取失败, 请重新选择地址以重试");
                    return;
                }
                if (!is_address_achieve()) {
                    showToast(R.string.error_address_invalid);
                    return;
                }
                //发票信息
                if (!checkInvoiceInfo()) return;
                //邮费信息
                if (!checkOrderShipWay()) return;
                if (is_tmp_trade_success) {
                    if (priceInAll == 0) {
                        payRequestController.sendRequestgetWechatPayInfo(getPayId());
                    } else {
                        showPayWayDiaLog(getTotalPrice());
                    }
                } else {
                    // Notes and the pre-deposit id must be copied onto trade_arr before
                    // tmpTradeToFormal sends that list.
                    preTmpTradeToFormal();
                    tmpTradeToFormal();
                }
                break;
            case R.id.preDepositLayout:
                showPreDepositDialog();
                break;

        }

    }

    private void showPreDepositDialog() {
        // The helper is built once, with the account list from the first call; the total and
        // quantity are refreshed on every open.
        if (preStoreAccountDialogHelper == null)
            preStoreAccountDialogHelper = new PreStoreAccountDialogHelper(this, tradeDetail.prestore_accts, this);
        preStoreAccountDialogHelper.setTotalPriceExceptShip(calculatePriceExceptShip());
        preStoreAccountDialogHelper.setQuantity(itemQuantityInall);
        preStoreAccountDialogHelper.showPreDepositDialog();

    }

    @Override
    public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
        double priceExceptShip = calculatePriceExceptShip();
        // E.g. an account amount of "100" against goods worth 80 is accepted, and the label shows
        // 80 deducted; 70 would be rejected and the label left unchanged.
        boolean isValidate = Utils.str2Double(preStoreAccount.amount) >= priceExceptShip;
        if (isValidate) {
            depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + priceExceptShip);
        }
        return isValidate;
    }

    @Override
    public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
        // Accepted only when the account's count covers every item in the order, e.g. a count of 5
        // for 3 items.
        boolean isValidate = preStoreAccount.count >= itemQuantityInall;
        if (isValidate) {
            depositUsedTv.setText("已抵扣" + itemQuantityInall + "件");
        }
        return isValidate;
    }

    private void preTmpTradeToFormal() {
        setCustomerMessageToTradeArr();
        setPreStoreId();
    }

    private void setCustomerMessageToTradeArr() {
        TradeArr tradeArr;
        for (int i = 0; i < tradeDetail.trade_arr.size(); i++) {
            tradeArr = tradeDetail.trade_arr.get(i);
            // Notes are keyed by position as a string ("0", "1", ...); a position with no entry
            // gets a null note.
            tradeArr.note = mAdapter.editValue.get(String.valueOf(i));
        }
    }

    private void setPreStoreId() {
        String preStoreId = "";
        if (Utils.isListNotEmpty(tradeDetail.prestore_accts)) {
            for (PreStoreAccount prestore_acct : tradeDetail.prestore_accts) {
                // Only the first checked account is used, and its id is applied to every
                // sub-order; with no checked account, the sub-orders are left untouched.
                if (prestore_acct.isChecked) {
                    preStoreId = prestore_acct.prestore_id;
                    break;
                }
            }
            if (!TextUtils.isEmpty(preStoreId)) {
                for (TradeArr tradeArr : tradeDetail.trade_arr) {
                    tradeArr.preStoreId = preStoreId;
                    tradeArr.is_used_prestore = 1;
                }
            }
        }
    }

    private String getTotalPrice() {
        // String.valueOf on a double, e.g. 25 becomes "25.0".
        return String.valueOf(priceInAll);
    }

    private void showPayWayDiaLog(String totalPrice) {
        // Closes any earlier window, so at most one pay-way window is open.
        dismissPayWayDialog();
        orderPayWayWindow = new OrderPayWayWindow(OrdersConfirmActivity.this, order_id)
                .setShouldShowAliPay()
                .setShouldShowOfflinePay(isOfflinePayOpen)
                .setOfflinePayCanBeUsed(!isUsePrestore());
        orderPayWayWindow.setTotalPrice(totalPrice);
        orderPayWayWindow.setPresenter(new BasePayWayPresenter(order_id, orderPayWayWindow));
        orderPayWayWindow.show();
    }

    private void dismissPayWayDialog() {
        if (orderPayWayWindow != null) orderPayWayWindow.dismiss();
    }

    private void tmpTradeToFormal() {
        // The reward flag sent to the server is taken from the toggle state at submit time.
        tradeRequestController.requestTempTradeToTradeV1(order_id, shop_customer_id, address, tradeDetail.trade_arr,
                encourageMoneyToggle.isChecked() ? 1 : 0);
    }

    private boolean checkInvoiceInfo() {
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            // Only sub-orders that asked for an invoice must have invoice details.
            if (tradeArr.isCheckedGetInvoice) {
                if (tradeArr.invoiceDetail == null) {
                    ToastUtil.showMessage(this, "请完善发票信息!");
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkOrderShipWay() {
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            // Sub-orders with exactly one shipping option already got it from calculatePriceInAll;
            // those with several must be chosen in the list.
            if (tradeArr.orderShipWay == null) {
                ToastUtil.showMessage(this, "请完善配送信息!");
                return false;
            }
        }
        return true;
    }

    public boolean isGet_ship_price_failed() {
        return get_ship_price_failed;
    }

    public boolean is_address_achieve() {
        return is_address_achieve;
    }

    private void initGetShippingPriceValue() {
        // Pending state: the address is not usable yet and shipping counts as failed until a quote
        // succeeds.
        setIs_address_achieve(false);
        setGet_ship_price_failed(true);
    }

    private void onGetShippingPriceValueSuccess() {
        setIs_address_achieve(true);
        setGet_ship_price_failed(false);
    }

    public void setIs_address_achieve(boolean is_address_achieve) {
        this.is_address_achieve = is_address_achieve;
    }

    public void setGet_ship_price_failed(boolean get_ship_price_failed) {
        this.get_ship_price_failed = get_ship_price_failed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                    // Both pick requests return the address the same way; for non-type-3 orders,
                    // the customer id is kept for the conversion request.
                    address = (Address_arrEntity) data.getExtras().get("address");
                    if (isTradeArrNotNull()) {
                        if (tradeDetail.fetchOrderType() != 3)
                            shop_customer_id = data.getStringExtra("customer_id");
                        // Old quotes are cleared before the new request, so stale shipping prices
                        // cannot be submitted.
                        clearPostage();
                        customerRequestController.getTradeDetailShip(order_id, address);
                    }
                    break;
                case 1003:
                    if (isTradeArrNotNull()) {
                        InvoiceDetail mInvoiceDetail = (InvoiceDetail) data.getSerializableExtra("key_invoice_detail");
                        // The invoice goes to the sub-order whose invoice button was tapped last.
                        tradeDetail.trade_arr.get(mLastSetInvoicePosition).invoiceDetail = mInvoiceDetail;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void onGetAddress(Address_arrEntity address) {
        // Setting this text is what makes submit's empty-address check pass.
        txt_address.setText(address.name + "     " + address.mobile);
        // The parts are joined with no separator.
        txt_detail.setText(address.province + address.city + address.district + address.address1);
        txt_address.setVisibility(View.VISIBLE);
        txt_detail.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);

    }


    @Override
    public void showPriceInall() {
        // Does nothing until the detail has at least one sub-order.
        if (isTradeArrNotNull()) {
            boolean isUsePrestore = isUsePrestore();
            double inall = calculatePriceInAll(isUsePrestore);
            setPriceToText(inall);
        }
    }

    protected boolean isUsePrestore() {
        return preStoreAccountDialogHelper != null && preStoreAccountDialogHelper.isUsedPreStore();
    }

    @Override
    public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {
        // Choosing the "not used" entry shows that label; unchecking an account clears the label.
        if (isChecked && preStoreAccount.prestore_name.equals(getString(R.string.notUsePreStoreAccount)))
            depositUsedTv.setText(R.string.notUsePreStoreAccount);
        else if (!isChecked) depositUsedTv.setText("");
    }

    private void setPriceToText(double inall) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("合计支付:");
        SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(inall)));
        // Only the amount is enlarged, to 1.2 times the base size; the label keeps normal size.
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        priceInAllTv.setText(ssb);
    }

    /**
     * Sums each sub-order's goods price plus shipping, minus its voucher if one is used, then
     * subtracts reward money from the reward-eligible subtotal when the toggle is on. E.g.
     * sub-orders of 50+10 shipping (eligible) and 30+0 give 90; if getUsedMoney(60,
     * encourageAmount) returns 5, the total is 85. With pre-deposit in use, the total becomes the
     * shipping sum alone, 10 here.
     */
    private double calculatePriceInAll(boolean isUsePrestore) {
        double inall = 0;
        double value = 0;
        double itemInall;
        String price;
        double shipFeeInall = 0;
        double shipFee;
        boolean countQuantity = itemQuantityInall == 0;
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            // The quantity total is filled only when it is 0 at the start of a pass, so it counts the items once
            // on the first pass and then stays fixed. A second pass with a non-zero total does not
            // add again. An order whose items sum to 0 is recounted on every pass.
            if (countQuantity)
                for (TradeItemArr itemArr : tradeArr.trade_item_arr) {
                    itemQuantityInall += itemArr.quantity;
                }
            shipFee = 0;
            // Side effect: a sub-order with exactly one shipping option gets it selected
            // automatically.
            if (tradeArr.postage != null && Utils.isListNotEmpty(tradeArr.postage.postage_items) && tradeArr.postage.postage_items.size() == 1) {
                tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
            }
            if (tradeArr.orderShipWay != null)
                shipFee = Utils.str2Double(tradeArr.orderShipWay.shipping_price);
            shipFeeInall += shipFee;
            // Type 3 orders keep the price on the sub-order itself, other types keep it in
            // trade_info.
            if (tradeDetail.fetchOrderType() == 3)
                price = tradeArr.total_price;
            else
                price = tradeArr.trade_info.total_price;
            itemInall = Utils.str2Double(price) + shipFee;
            if (tradeArr.is_used_voucher == 1)
                itemInall = DoubleUtil.sub(itemInall, Utils.getUsedMoney(itemInall, tradeArr.couponValue.getAmountAsDouble()));
            if (tradeArr.encourage_avilable == 1)
                value += itemInall;
            inall += itemInall;
        }
        if (encourageMoneyToggle.isChecked())
            inall = DoubleUtil.sub(inall, Utils.getUsedMoney(value, encourageAmount));
        // 使用预存款时只需支付运费
        if (isUsePrestore) {
            inall = shipFeeInall;
        }
        // Stored so that payment can check for a zero total without recalculating.
        this.priceInAll = inall;

        return inall;
    }


    /**
     * Goods total without shipping, voucher or reward deductions, used to judge whether a
     * pre-deposit amount covers the order; it also auto-selects single shipping options.
     */
    private double calculatePriceExceptShip() {
        double inall = 0;
        double itemInall;
        String price;
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            if (tradeArr.postage != null && Utils.isListNotEmpty(tradeArr.postage.postage_items) && tradeArr.postage.postage_items.size() == 1) {
                tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
            }
            if (tradeDetail.fetchOrderType() == 3)
                price = tradeArr.total_price;
            else
                price = tradeArr.trade_info.total_price;
            itemInall = Utils.str2Double(price);
            inall += itemInall;
        }
        return inall;
    }

    @Override
    public void onChangePrice() {
        showPriceInall();
    }

    @Override
    public void onClickInvoice(int position) {//发票
        // Remembered so the invoice returned under request code 1003 goes to this sub-order.
        mLastSetInvoicePosition = position;
        TradeArr tradeArr = tradeDetail.trade_arr.get(position);
        UiHelper.startInvoiceSettingActivity(this, tradeArr.invoiceDetail, (ArrayList) tradeArr.allow_invoice_types);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared pay result to -1000 whenever the screen stops.
        DataSource.setPay_result(-1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderPayWayWindow != null) {
            // Lets the open pay-way window react when the user returns, e.g. from a payment app.
            orderPayWayWindow.onViewResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared activity reference, closes the pay-way window and ends the
        // subscription if it is still active.
        DataSource.setOrderdMainActivity(null);
        dismissPayWayDialog();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}

/*
 * Shows one order's details and the actions allowed on it. The trade id comes from the intent, and
 * the full detail is fetched again on every resume and on every pull-down. The header shows
 * receiver, status, countdown and logistics; the list shows the items; the footer shows order
 * number, times, prices, profit and coupons; the bottom bar shows buttons built from the server's
 * permit_actions. Replies come back either through onResponseSuccess/onResponseFail, keyed by
 * connection id, or through NetworkRepository callbacks, and most of them reload the detail. Click
 * handlers read mTradeDetail, which holds the last loaded detail, so they only work once a load
 * has finished.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.mine.MyOrdersDetailTimeView;
import com.cyneren.wfx.module.view.adapter.ShippingInfoAdapter;
import com.cyneren.wfx.module.view.widget.CouponLayout;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;
import com.cyneren.wfx.module.view.widget.GiveupDialog;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {
    private TextView tv_order_no;
    private TextView tv_copy_order_no;
    private TextView tv_create_time;
    private TextView tv_pay_price;
    private TextView tv_order_type;
    private TextView tv_profit;
    private TextView tv_order_status, tv_refund_status;
    private TextView tv_receiver, tv_phone_num;
    private TextView tv_address;
    // 顶部
    private LinearLayout layout_order_status_tips;
    private LinearLayout layout_title_pay_count_time;
    private LinearLayout layout_logistics_logo;
    private LinearLayout layout_logistics_remarks;
    private NoScrollListView listview_logistics;
    private TextView tv_logistics_remarks;
    private OrderDetailAdapter mAdapter;
    private FrameLayout layout_order_bottom_bar;
    private LinearLayout layout_my_order_receiver;
    private MyOrdersDetailTimeView DetailTimeView;
    private View profitLayout, bottomLine;
    private View tradeInfoThirdLayout;
    private TextView tradeInfoThirdTv;//付款时间column
    private TextView tradeInfoThirdTvTitle;//付款时间TITLE
    private View dividerAfterEncourageView;
    private PullToRefreshListView orderDetailLV;
    private String trans_id;
    private GiveupDialog cancelDialog;
    private boolean isCanOfflinePay;
    private boolean isWechatPay;
    private LinearLayout paymentLayout;
    private TextView totalPriceTv;
    private EncourageMoneyView encourageMoneyView;

    private ShippingInfoAdapter shippingInfoAdapter;
    private TextView tipsCopyShipInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set during any setup the base class
        // performs inside that call.
        tradeId = getIntent().getStringExtra("trade_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void preInit() {
        super.preInit();
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        // Offline payment is offered only when stored enterprise info exists and its offline_open
        // flag is exactly 1; a missing or unparsable value disables it.
        isCanOfflinePay = entInfo != null && entInfo.offline_open == 1;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // One PayReq is created here and reused for every WeChat payment; wechatPay overwrites all
        // its fields each time.
        req = new PayReq();
        setTitle("订单详情");
        orderDetailLV = (PullToRefreshListView) findViewById(R.id.orderDetailLV);
        // Only pull-down is enabled, so the empty onPullUpToRefresh below is never reached through
        // a gesture.
        orderDetailLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_header,
                null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_footer,
                null);
        // Header and footer are added before setAdapter, which ListView on older Android versions
        // requires.
        orderDetailLV.getRefreshableView().addHeaderView(headerView);
        orderDetailLV.getRefreshableView().addFooterView(footerView);
        layout_order_bottom_bar = (FrameLayout) findViewById(R.id.layout_order_bottom_bar);
        bottomLine = findViewById(R.id.bottomLine);
        // The ids looked up next live in the inflated header and footer, so these lookups must
        // come after those views are attached to the list.
        initHeaderView();
        initFooterView();
        mAdapter = new OrderDetailAdapter(this);
        orderDetailLV.setAdapter(mAdapter);
        orderDetailLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestTradeDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void initHeaderView() {
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        layout_order_status_tips = (LinearLayout) findViewById(R.id.layout_order_status_tips);
        layout_title_pay_count_time = (LinearLayout) findViewById(R.id.layout_title_pay_count_time);
        layout_logistics_logo = (LinearLayout) findViewById(R.id.layout_logistics_logo);
        layout_logistics_remarks = (LinearLayout) findViewById(R.id.layout_logistics_remarks);
        listview_logistics = (NoScrollListView) findViewById(R.id.listview_logistics);
        tv_logistics_remarks = (TextView) findViewById(R.id.tv_logistics_remarks);
        tipsCopyShipInfoTv = (TextView) findViewById(R.id.tipsCopyShipInfoTv);
        listview_logistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The logistics list has no header rows, so position indexes the adapter directly.
                // Only entries with is_no_express == 0 open the tracking web page, built from the
                // trade id and that entry's fulfill_id.
                Fulfill fulfill = (Fulfill) shippingInfoAdapter.getItem(position);
                if (fulfill.is_no_express == 0) {
                    String url = ServerUrl.MY.GetExpressDetailUrl(mTradeDetail.id, String.valueOf(fulfill.fulfill_id));
                    UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, url);
                }
            }
        });
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);
        layout_my_order_receiver = (LinearLayout) findViewById(R.id.layout_my_order_receiver);
        layout_my_order_receiver
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Copies what the TextViews currently show, so the text matches the last
                        // loaded detail, or the layout defaults before any load.
                        String msg = "收货人姓名：" + tv_receiver.getText().toString()
                                + ", 收货人手机号：" + tv_phone_num.getText().toString()
                                + ", 收货人地址：" + tv_address.getText().toString();
                        Utils.copyContent(OrderDetailActivity.this, msg);
                        ToastUtil.showMessage(OrderDetailActivity.this, "复制成功");
                        return true;
                    }
                });
        listview_logistics.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isShouldCopy = true;
                // This uses the top-level fulfill of the detail, not the per-shipment entries in
                // the list. Nothing is copied before a detail is loaded or when is_no_express is
                // positive, but true is still returned so the long press counts as handled.
                if (mTradeDetail == null || mTradeDetail.fulfill.is_no_express > 0) {
                    isShouldCopy = false;
                }
                if (isShouldCopy) {
                    String msg = "物流公司：" + mTradeDetail.fulfill.tracking_company + ", 物流单号："
                            + mTradeDetail.fulfill.tracking_number;
                    Utils.copyContent(OrderDetailActivity.this, msg);
                    ToastUtil.showMessage(OrderDetailActivity.this, "复制成功");
                }
                return true;
            }
        });
    }

    private void initFooterView() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        profitLayout = findViewById(R.id.profitLayout);
        tradeInfoThirdTvTitle = (TextView) findViewById(R.id.tradeInfoThirdTvTitle);
        tradeInfoThirdTvTitle.setText("支付时间：");
        tradeInfoThirdTv = (TextView) findViewById(R.id.tradeInfoThirdTv);
        tv_copy_order_no = (TextView) findViewById(R.id.tv_copy_order_no);
        tv_copy_order_no.setOnClickListener(this);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tradeInfoThirdLayout = findViewById(R.id.tradeInfoThirdLayout);
        // Hidden until setFooterViewStatus decides from the payment status whether a paid time
        // exists.
        tradeInfoThirdLayout.setVisibility(View.GONE);
        encourageMoneyView = (EncourageMoneyView) findViewById(R.id.encourageMoneyView);
        paymentLayout = (LinearLayout) findViewById(R.id.paymentLayout);
        dividerAfterEncourageView = findViewById(R.id.dividerAfterEncourageView);
        totalPriceTv = (TextView) findViewById(R.id.totalPriceTv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy_order_no:
                // Copies the number as displayed, which is either id or prt_trade_id depending on
                // create_type, with a trailing space appended.
                String mag = "订单号：" + tv_order_no.getText().toString() + " ";
                Utils.copyContent(this, mag);
                ToastUtil.showMessage(this, "复制成功");
                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created while the activity is constructed on the main thread, so the handler is bound to the
     * main looper and its callbacks can touch views.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the raw result string from the Alipay SDK; PayResult splits
                    // it into status and result text. The "8000" branch only shows a toast and
                    // opens no result page.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            startPayResultPage(false);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever msg.obj holds, concatenated into the toast text.
                    Toast
                            .makeText(OrderDetailActivity.this, "检查结果为：" + msg.obj,
                                    Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void requestTradeDetail() {
        // The request controller reports back through onResponseSuccess/onResponseFail; the detail
        // reply is routed to onGetTradeDetailSuccess by its connection id.
        getRequestController().requestTradeDetail(tradeId);
    }

    private PayRequestController payRequestController;

    /**
     * 设置布局
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The loading dialog is dismissed for every connection id before dispatch, including ids
        // this switch ignores.
        disMissLoadingDialog();
        switch (connectionId) {
            case 7200:
                onGetTradeDetailSuccess(response);
                break;
            // Cancel and confirm-receipt successes both reload the whole detail, so status, bar
            // and footer reflect the server's new state.
            case 4014:
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(this, "取消订单成功");
                requestTradeDetail();
                break;
            case 4027:
                showToast("确认收货成功");
                requestTradeDetail();
                break;
            case 2117:
                // trans_id is kept from the WeChat prepay reply; the remaining fields feed the
                // PayReq.
                HttpWechatPayBean httpWechatPayBean = JSON.parseObject(response, HttpWechatPayBean.class);
                trans_id = httpWechatPayBean.getTrans_id();
                wechatPay(httpWechatPayBean);
                break;
            case 2118:
                // The response body is passed unchanged as the Alipay order string.
                aliPay(response);
                break;
            case 2119:
                // The string "pending" is treated as a failed payment; any other body opens the
                // success page.
                if (response.equals("pending")) {
                    showToast("支付失败");
                } else {
                    startPayResultPage(true);
                }
                break;
        }
    }

    private void startPayResultPage(boolean isPaySuccess) {
        // Always passes the current tradeId; the final flag is fixed to false here.
        UiHelper.startPayResultPage(this, isPaySuccess, tradeId, false);
    }

    /**
     * The WeChat API is created during field initialisation, before onCreate runs, so it gets the
     * application as its context.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(JalvadorApplication.getInstance(), null);
    private PayReq req;

    /**
     * 微信支付
     */
    private void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = httpWechatPayBean.getPartnerid();
        req.prepayId = httpWechatPayBean.getPrepayid();
        // Fixed value that WeChat app payment expects in the package field; the other fields come
        // from the server's signed reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = httpWechatPayBean.getNoncestr();
        req.timeStamp = httpWechatPayBean.getTimestamp();
        req.sign = httpWechatPayBean.getSign();
        // 将该app注册到微信
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.sendReq(req);
        // The dialog appears as soon as the request is handed to WeChat; the payment result
        // arrives later, outside this method.
        showPayingDialog(tradeId);
    }

    /**
     * 支付宝支付
     */
    private void aliPay(final String orderInfo) {
        AlipayUtils alipayUtils = new AlipayUtils(this);
        // payHandler is passed so the SDK result can reach the main thread, where handleMessage
        // reads it under SDK_PAY_FLAG.
        alipayUtils.pay(payHandler, orderInfo);
        showPayingDialog(tradeId);
    }

    private TradeArr mTradeDetail;
    private String tradeId;

    private void onGetTradeDetailSuccess(String response) {
        // Stops the refresh spinner first, then replaces the list contents so a reload does not
        // append duplicate items.
        orderDetailLV.onRefreshComplete();
        mAdapter.clear();
        TradeArr detail = JSON.parseObject(response, TradeArr.class);
        // Stored before the views are filled because the long-press, item-click and bar handlers
        // read mTradeDetail rather than the local copy.
        mTradeDetail = detail;
        mAdapter.addAll(detail.trade_arr);
        setTitleViewStatus(detail);
        setFooterViewStatus(detail);
        initSubBar_cancel_and_pay(detail);
    }

    private void setTitleViewStatus(TradeArr detail) {
        tv_receiver.setText(detail.address.name);
        tv_phone_num.setText(detail.address.mobile);
        tv_address.setText(detail.address.province + detail.address.city
                + detail.address.district + detail.address.address1);

        layout_order_status_tips.setVisibility(View.VISIBLE);
        layout_title_pay_count_time.setVisibility(View.GONE);
        // The countdown is shown only for an open order that is still pending payment and is not
        // offline. Otherwise the status tips stay visible and the countdown row stays hidden.
        if (detail.status.equals("open")
                && detail.financial_status.equals("pending")) {
            if (detail.has_offline != 1) {// 线下支付订单不显示时间
                layout_order_status_tips.setVisibility(View.GONE);
                layout_title_pay_count_time.setVisibility(View.VISIBLE);
                long time_end = detail.closed_at;
                // Looked up lazily, so it stays null until the first pending order; the cancelled
                // branch below null-checks it for that reason.
                DetailTimeView = (MyOrdersDetailTimeView) findViewById(R.id.tv_detail_time_view);
                // The end time is closed_at in seconds plus 57,600 seconds, converted to
                // milliseconds; for example, closed_at = 1,000 gives (1,000 + 57,600) × 1,000 =
                // 58,600,000.
                DetailTimeView.start((time_end + (60 * 60 * 16)) * 1000);
            }
        } else if (detail.status.equals("cancelled")) {
            if (DetailTimeView != null)
                DetailTimeView.setVisibility(View.INVISIBLE);
        }


        if (Utils.isListNotEmpty(detail.getChildFulfillArr())) {
            layout_logistics_logo.setVisibility(View.VISIBLE);
            listview_logistics.setVisibility(View.VISIBLE);
            // A new adapter is built on each load. When the list is empty, only the logo row is
            // hidden and the list's own visibility is left unchanged.
            shippingInfoAdapter = new ShippingInfoAdapter(this, detail.getChildFulfillArr());
            listview_logistics.setAdapter(shippingInfoAdapter);
        } else {
            layout_logistics_logo.setVisibility(View.GONE);
        }
        tv_order_status.setText(detail.show_status_nr);
        if (!TextUtils.isEmpty(detail.show_status_r)) {
            // Set only when non-empty; otherwise the TextView keeps its earlier text.
            tv_refund_status.setText(detail.show_status_r);
        }
    }

    private void setFooterViewStatus(TradeArr detail) {
        tv_create_time.setText(GlobalUtils.formatTime(String.valueOf(detail.created_at)));
        boolean isShowPaidTime = true;
        {
            // The paid time row is shown unless financial_status is "pending" or "partially_paid";
            // a null status also shows it. For example, "paid" shows paid_at formatted through
            // GlobalUtils.
            boolean isNotOffline = !"pending".equals(detail.financial_status) && !"partially_paid".equals(detail.financial_status);
            isShowPaidTime = isNotOffline;
        }
        if (isShowPaidTime) {
            tradeInfoThirdLayout.setVisibility(View.VISIBLE);
            tradeInfoThirdTv.setText(GlobalUtils.formatTime(String.valueOf(detail.paid_at)));
        } else {
            tradeInfoThirdLayout.setVisibility(View.GONE);
        }


        String orderId;
        boolean isSTrade;
        // Orders created by "share" display prt_trade_id and go through the profit logic below;
        // every other create_type displays the order's own id.
        if ("share".equals(detail.create_type)) {
            isSTrade = false;
        } else {
            isSTrade = true;
        }
        if (isSTrade) {
            orderId = detail.id;
        } else {
            orderId = detail.prt_trade_id;
        }
        tv_order_no.setText(orderId);
        if (!isSTrade) {
            String saleTotal = null;
            final TradeInfo tradeInfo = detail.trade_info;
            if (tradeInfo != null) {

                // The sale total prefers trade_info.total_price and falls back to the order's own
                // total_price. When it falls back, the type-2 profit below works out to zero.
                saleTotal = detail.trade_info.total_price;
            } else {
                saleTotal = detail.total_price;
            }
            // 代销单(转发售卖)
            if (detail.fetchOrderType() == 2) {
                profitLayout.setVisibility(View.VISIBLE);
                // Profit is sale total minus total_price; for example, 120.00 − 100.00 gives 20.0,
                // which Utils.getDecimal formats after the ¥ sign.
                double shouyi = Utils.str2Double(saleTotal) - Utils.str2Double(detail.total_price);
                tv_profit.setText("¥" + Utils.getDecimal(shouyi));
            }
            // The first item's split_rule decides this. When it is "sq", profit is recomputed from
            // share_total_price, and because this runs last it overwrites the type-2 value. It
            // needs trade_arr to have at least one item.
            if ("sq".equals(detail.trade_arr.get(0).split_rule)) {
                profitLayout.setVisibility(View.VISIBLE);
                double shouyi = Utils.str2Double(detail.share_total_price) - Utils.str2Double(detail.total_price);
                tv_profit.setText("¥" + Utils.getDecimal(shouyi));
            }
        }
        String payText = "¥" + detail.getPendingPrice();
        tv_pay_price.setText(payText);
        if (detail.encourage_info != null) {
            encourageMoneyView.setVisibility(View.VISIBLE);
            encourageMoneyView.setViewInfo(detail.encourage_info);
            // The view is given the current tradeId as well as the encourage info.
            encourageMoneyView.setTrade_id(tradeId);
            dividerAfterEncourageView.setVisibility(View.VISIBLE);
        } else {
            encourageMoneyView.setVisibility(View.GONE);
            dividerAfterEncourageView.setVisibility(View.GONE);
        }
        ensureOrderType(detail);

        // Cleared on every load so a refresh does not stack a second set of coupon rows.
        paymentLayout.removeAllViews();
        if (detail.payment != null) {
            if (detail.payment.coupon_arr != null) {
                totalPriceTv.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with strike-through alone. The crossed-out
                // original total is shown only when coupons exist.
                totalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                totalPriceTv.setText("¥" + detail.total_price);
                for (PayResultBean.Coupon coupon : detail.payment.coupon_arr) {
                    CouponLayout couponLayout = new CouponLayout(this);
                    couponLayout.setData(coupon);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each coupon row is full width with the default margin below it. When payment
                    // itself is null, totalPriceTv keeps whatever visibility it had.
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
                    couponLayout.setLayoutParams(params);
                    paymentLayout.addView(couponLayout);
                }
            } else {
                totalPriceTv.setVisibility(View.GONE);
            }
        }

    }


    private void ensureOrderType(TradeArr detail) {
        String orderType = "";
        // fetchOrderType 2 and 1 map to the two consignment labels; every other value, including
        // 3, maps to the purchase label.
        int viewType = detail.fetchOrderType();
        if (viewType == 2) {
            orderType = "代销单(转发售卖)";
        } else if (viewType == 1) {
            orderType = "代销单";
        } else {
            orderType = "采购单";
        }
        tv_order_type.setText(orderType);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();
        // Only two ids get special handling: 4027 shows the server message, and 7200 stops the
        // refresh spinner so a failed pull-down does not keep spinning.
        switch (connectionId) {
            case 4027:
                ToastUtil.showMessage(this, msg);
                break;
            case 7200:
                orderDetailLV.onRefreshComplete();
                break;
        }
    }

    /* 初始化底部操作按钮 */
    private void initSubBar_cancel_and_pay(TradeArr detail) {
        // The bar is hidden when there are no actions, or when the only action is "refund", since
        // no button in this bar handles refunds.
        if (!Utils.isListNotEmpty(detail.permit_actions)) {
            layout_order_bottom_bar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }

        if (detail.permit_actions.size() == 1
                && detail.permit_actions.get(0).equals("refund")) {
            layout_order_bottom_bar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }

        // The bar is rebuilt on every load. The old view is removed, a fresh one is inflated, and
        // every button starts hidden before the matching actions reveal it.
        layout_order_bottom_bar.removeAllViews();
        View subBar = getLayoutInflater().inflate(
                R.layout.layout_my_orders_detail_bar_cancel_and_pay_refund,
                null);
        final LinearLayout layout_request_extend = (LinearLayout) subBar
                .findViewById(R.id.layout_request_extend);
        final LinearLayout layout_require_order = (LinearLayout) subBar
                .findViewById(R.id.layout_require_order);
        final LinearLayout layout_request_express = (LinearLayout) subBar
                .findViewById(R.id.layout_request_express);
        final LinearLayout layout_cancel_order = (LinearLayout) subBar
                .findViewById(R.id.layout_cancel_order);
        LinearLayout layout_request_pay = (LinearLayout) subBar
                .findViewById(R.id.layout_request_pay);
        layout_request_extend.setVisibility(View.GONE);
        layout_require_order.setVisibility(View.GONE);
        layout_request_express.setVisibility(View.GONE);
        layout_cancel_order.setVisibility(View.GONE);
        layout_request_pay.setVisibility(View.GONE);
        bottomLine.setVisibility(View.VISIBLE);
        layout_order_bottom_bar.setVisibility(View.VISIBLE);
        List<String> permitActions = detail.permit_actions;
        // Unknown action strings are ignored, and repeated ones just set the same visibility
        // again.
        for (int i = 0; i < permitActions.size(); i++) {
            String action = permitActions.get(i);
            if (action.equals("extend")) {
                layout_request_extend.setVisibility(View.VISIBLE);
            }
            if (action.equals("cancel")) {
                layout_cancel_order.setVisibility(View.VISIBLE);
            }
            if (action.equals("pay")) {
                layout_request_pay.setVisibility(View.VISIBLE);
            }
            if (action.equals("finish")) {
                layout_require_order.setVisibility(View.VISIBLE);
            }
            if (action.equals("express")) {
                layout_request_express.setVisibility(View.VISIBLE);
            }
        }
        layout_request_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils_Dialog.ShowTips(OrderDetailActivity.this,
                        "确定延长收货时间?", getString(R.string.extendTip), "确定",
                        "点错啦", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The request itself uses mTradeDetail.id; the captured detail
                                // only supplies the status text shown after success.
                                requestExtendTrade(detail);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
            }
        });
        layout_require_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the order has refunds, confirming receipt first asks for confirmation in a
                // dialog; otherwise the request goes out at once.
                if (detail.has_refund > 0) {
                    Utils_Dialog.ShowTips(OrderDetailActivity.this, getString(R.string.hasRefundNotify),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    requestNetDate_trade_fullfill(mTradeDetail.id);
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                } else {
                    requestNetDate_trade_fullfill(mTradeDetail.id);
                }


            }
        });

        layout_request_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page listing all shipments for this order id.
                String url = ServerUrl.MY.GetExpressListUrl(detail.id);
                UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, url);
            }
        });


        layout_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 取消订单
                showCancelDialog();
            }
        });
        layout_request_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pending price of the detail this bar was built from.
                onOrder(detail.getPendingPrice());
            }
        });

        layout_order_bottom_bar.addView(subBar);
    }

    private void showCancelDialog() {
        // The dialog is built once and reused; its listener always cancels the order in the
        // tradeId field.
        if (cancelDialog == null) {
            cancelDialog = new GiveupDialog(this, R.style.FullHeightDialog);
            cancelDialog.setListener(new GiveupDialog.OnOkClickListener() {
                @Override
                public void onOKClick(String cancelType, String reason) {
                    requestCancelOrder(tradeId, cancelType, reason);
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * 请求延长收货时间
     */
    private void requestExtendTrade(final TradeArr detail) {
        // On success the status text is updated locally with a suffix and the detail is not
        // reloaded, so other fields keep their earlier values until the next resume or pull-down.
        NetworkRepository.requestExtendTrade(mTradeDetail.id, new BaseHttpCallBack<String>() {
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
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showToast("已延长收货");
                tv_order_status.setText(detail.show_status_nr + "(已延长收货)");
            }
        });
    }

    /**
     * 取消订单
     *
     * @param id 订单号
     */
    private void requestCancelOrder(String id, String cancel_type, String cancel_reason) {
        // Success reloads the detail, like the 4014 path in onResponseSuccess.
        NetworkRepository.requestCancelOrder(id, cancel_type, cancel_reason, new BaseHttpCallBack<String>() {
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
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(OrderDetailActivity.this, "取消订单成功");
                requestTradeDetail();
            }
        });
    }

    private OrderPayWayWindow orderPayWayWindow;

    public void onOrder(String totalPrice) {
        // An empty price stops here with a toast, and no window is opened.
        if (TextUtils.isEmpty(totalPrice)) {
            ToastUtil.showMessage(this, "总价获取失败!");
            return;
        }
        if (orderPayWayWindow != null) {
            // Any earlier window is dismissed before a new one replaces the field, so only one is
            // shown at a time.
            orderPayWayWindow.dismiss();
        }
        orderPayWayWindow = new OrderPayWayWindow(this, tradeId)
                .setShouldShowAliPay()
                .setShouldShowOfflinePay(isCanOfflinePay).setOfflinePayCanBeUsed(isCanUseOfflinePay())
                .setTotalPrice(totalPrice);
        // The presenter is given the same tradeId as the window it drives.
        BasePayWayPresenter presenter = new BasePayWayPresenter(tradeId, orderPayWayWindow);
        orderPayWayWindow.setPresenter(presenter);
        orderPayWayWindow.show();
    }

    protected boolean isCanUseOfflinePay() {
        // Reads mTradeDetail, so a detail must be loaded. Offline payment is usable when
        // trade_type is null or empty, or does not contain "prestore".
        return TextUtils.isEmpty(mTradeDetail.trade_type) || !mTradeDetail.trade_type.contains("prestore");
    }

    /**
     * 确认收货
     */
    private void requestNetDate_trade_fullfill(String tradeId) {
        // TreeMap keeps the parameter keys sorted; only "tid" is sent, and the same id is passed
        // to the controller as well.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("tid", tradeId);
        getRequestController().requestNetDate_trade_fulfillV1(datamaps, tradeId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay window is dismissed with the activity so its window is not left attached to a
        // destroyed activity.
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss();
        }
    }

    private String getPayId() {
        if (mTradeDetail != null) {
            // Order type 3 pays with the order's own id, and every other type pays with
            // prt_trade_id. With no detail loaded, the result is an empty string.
            if (mTradeDetail.fetchOrderType() == 3) {
                return mTradeDetail.id;
            }
            return mTradeDetail.prt_trade_id;

        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderPayWayWindow != null) {
            // The open pay window is told about the resume before the detail is fetched again.
            orderPayWayWindow.onViewResume();
        }
        // The detail is reloaded on every resume, so returning from payment, a web page or another
        // screen refreshes the whole view. Without a trade_id extra the screen closes.
        if (!TextUtils.isEmpty(tradeId)) {
            requestTradeDetail();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time this screen stops, the shared pay result in DataSource is set to -1000; code
        // reading it afterwards sees that value until something sets it again.
        DataSource.setPay_result(-1000);
    }

}

/*
 * Extends the single-trade pay flow to orders for several receivers. Each pay option first
 * batch-creates the trades on the server, then replaces tradeId with the returned batch pay id,
 * and then reuses the base class's WeChat, Alipay or offline request. Chained setters configure
 * the order list, the voucher and encourage flags, and whether checkout came from the shop cart.
 * setList must be called before any pay option, because requestOrder iterates the list. Result
 * navigation goes to the order list rather than to a single trade's result page.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiplePayWayPresenter extends BasePayWayPresenter {
    private List<MultiReceiverOrderBean> list;
    /**
     * When true, a successful batch creation flags the shop cart for refresh.
     */
    private boolean isFromShopCart;
    /**
     * Copied onto every built Trade, overriding whatever buildTrade set.
     */
    private int is_used_voucher;
    /**
     * Sent once with the batch request rather than per trade.
     */
    private int is_used_encourage;

    public MultiplePayWayPresenter(String tradeId, PayWayContract.View view) {
        super(tradeId, view);
    }

    public MultiplePayWayPresenter setFromShopCart(boolean fromShopCart) {
        this.isFromShopCart = fromShopCart;
        return this;
    }

    public MultiplePayWayPresenter setIs_used_encourage(int is_used_encourage) {
        this.is_used_encourage = is_used_encourage;
        return this;
    }

    public MultiplePayWayPresenter setIs_used_voucher(int is_used_voucher) {
        this.is_used_voucher = is_used_voucher;
        return this;
    }

    public MultiplePayWayPresenter setList(List<MultiReceiverOrderBean> list) {
        this.list = list;
        return this;
    }

    @Override
    public void onAliPay() {
        requestOrder(1);
    }

    @Override
    public void onWeChatPay() {
        requestOrder(2);
    }

    @Override
    public void onOfflinePay() {
        requestOrder(3);
    }

    /**
     * 1 zhifubao
     * 2 wechat
     * 3 offline
     *
     * @param payWay
     */
    public void requestOrder(final int payWay) {
        // The batch-level prestore flag and id come from the trades. If several trades use
        // prestore with an id, the last one's id is sent; if none do, 0 and null are sent.
        List<Trade> trades = new ArrayList<>();
        int is_used_prestore = 0;
        String prestore_id = null;
        for (MultiReceiverOrderBean multiReceiverOrderBean : list) {
            Trade trade = multiReceiverOrderBean.buildTrade();
            if (trade.is_used_prestore == 1 && !TextUtils.isEmpty(trade.prestore_id)) {
                is_used_prestore = 1;
                prestore_id = trade.prestore_id;
            }
            trade.is_used_voucher = is_used_voucher;
            trades.add(trade);
        }

        // Fixed client tag strings are sent alongside the shop id, the trades and the encourage
        // flag.
        NetworkRepository.requestBatchCreateOrder(is_used_prestore, prestore_id,
                PreferenceUtil.getInstance().getShopId(),
                "android_ylwfx", "", "share", "b4c", trades, is_used_encourage, new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        // Only onError hides this loading dialog. On success, the WeChat and
                        // Alipay requests hide it in their own onAfter.
                        mView.showLoadingDialog("");

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    protected void onServerLogicError(String status, String msg) {
                        super.onServerLogicError(status, msg);
                        // The server's message for a logic error is shown to the user as a toast.
                        mView.showToast(msg);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // From here on, the batch pay id stands in for the trade id, so
                            // base-class requests, result queries and result pages all use it. If
                            // the key is missing, optString gives an empty string.
                            tradeId = jsonObject.optString("batch_pay_id");
                            if (isFromShopCart) {
                                DataSource.setRefreshShopCart(true);
                            }
                            // Cases 0 and 2 both start WeChat; onWeChatPay passes 2, onAliPay
                            // passes 1 and onOfflinePay passes 3.
                            switch (payWay) {
                                case 0:
                                    requestWeChatPayInfo();
                                    break;
                                case 1:
                                    requestAliPayInfo();
                                    break;
                                case 2:
                                    requestWeChatPayInfo();
                                    break;
                                case 3:
                                    requestOfflinePay(tradeId);
                                    break;


                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, so no payment starts and the
                            // loading dialog stays up.
                            e.printStackTrace();
                        }

                    }
                });
    }


    @Override
    protected void startPayResultPage(boolean isPaySuccess) {
        if (mView.getContext() instanceof Activity) {
            if(isPaySuccess && Utils.isOpenVipPermission()){
                UiHelper.startVipMainActivity((Activity) mView.getContext());
            }else {
                UiHelper.startMyOrder((Activity) mView.getContext(), isPaySuccess ? 2 : 1);
                mView.finishActivity();
                if (DataSource.getOrderMainActivity() != null) {
                    DataSource.getOrderMainActivity().finish();
                }
            }

        }
    }
}

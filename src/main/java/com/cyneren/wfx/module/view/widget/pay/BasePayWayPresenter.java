/*
 * Drives checkout for one trade. Each pay option asks the server for payment parameters. When the
 * returned paid price is zero, the payment SDK is skipped and the success page opens directly;
 * otherwise the flow hands off to WeChat or Alipay and shows a paying dialog. Alipay results
 * arrive through payHandler. The WeChat outcome is queried from the server in onPayViewResume when
 * DataSource's pay result is 0, using the trans_id saved from the pay-info response. The offline
 * option creates an offline payment and opens its detail web page.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;

import okhttp3.Call;

import org.json.JSONObject;

public class BasePayWayPresenter implements PayWayContract.PayWayPresenter {
    protected PayWayContract.View mView;
    /**
     * Trade id sent with every payment request and result query; subclasses may overwrite it
     * before reusing the request methods.
     */
    protected String tradeId;
    /**
     * Set from the WeChat pay-info response and sent back with tradeId when onPayViewResume
     * queries the WeChat result.
     */
    protected String trans_id;


    public BasePayWayPresenter(String tradeId, PayWayContract.View view) {
        this.tradeId = tradeId;
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        // Clearing msgApi makes the next WeChat payment create and register a fresh API through
        // initWXAPI.
        mView = null;
        msgApi = null;
    }


    @Override
    public void onWeChatPay() {
        requestWeChatPayInfo();
    }

    protected void requestWeChatPayInfo() {
        // The API must exist before onResponse calls wechatPay, which passes msgApi to
        // WeChatPayHelper.
        initWXAPI();

        NetworkRepository.requestgetWechatPayInfo(tradeId, new BaseHttpCallBack<HttpWechatPayBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog shown here is hidden in onAfter, which runs whether the
                // request succeeds or fails.
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.disMissLoadingDialog();
            }

            @Override
            public void onResponse(HttpWechatPayBean response) {
                super.onResponse(response);
                // Stored before paying so that a later onPayViewResume can query this
                // transaction's result.
                trans_id = response.getTrans_id();
                wechatPay(response);
            }
        });
    }

    private void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        // prePayWay returns true for a zero price after it has already opened the success page, so
        // the chooser closes and the SDK is called only when money is owed.
        if (!prePayWay(httpWechatPayBean.paid_price)) {
            mView.dismiss();
            mView.showPayingDialog();
            // A false return means PayReq.checkArgs rejected the request, so the failure page and
            // a "payment failed" toast are shown instead of waiting for WeChat.
            if (!WeChatPayHelper.wechatPay(msgApi, httpWechatPayBean)) {
                startPayResultPage(false);
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "支付失败");
            }
        }

    }

    /**
     * 付款之前先检查是否能免支付 模块
     * @param paid_price
     * @return
     */
    private boolean prePayWay(String paid_price) {
        boolean result = false;
        // Returns true only when the price is non-empty and parses to exactly zero, for example
        // "0.00". An empty price or a price such as "12.50" returns false and leaves the page
        // unchanged.
        if (!TextUtils.isEmpty(paid_price) && Utils.str2Double(paid_price).doubleValue() == 0d) {
            startPayResultPage(true);
            result = true;
        }

        return result;
    }

    protected void startPayResultPage(boolean isPaySuccess) {
        // Navigates only when the view's context is an Activity. On success with VIP permission
        // open, the user goes to the VIP main screen; in every other case the user goes to the pay
        // result page for tradeId.
        if (mView.getContext() instanceof Activity) {
            if(isPaySuccess && Utils.isOpenVipPermission()){
                UiHelper.startVipMainActivity((Activity) mView.getContext());
            }else {
                UiHelper.startPayResultPage((Activity) mView.getContext(), isPaySuccess, tradeId, false);
            }
        }
    }

    @Override
    public void onAliPay() {
        requestAliPayInfo();
    }

    protected void requestAliPayInfo() {
        // The third argument tags the request with the platform and the app's version name in the
        // form system=android^version=<name>.
        NetworkRepository.requestGetAlipayInfo(tradeId, "",
                "system=android^version=" + com.jalvador.comm.Utils.getVersionName(mView.getContext()), "", new CallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                        String res = localResponse.responseStr;
                        JSONObject jsonObject = new JSONObject(res);
                        String status = jsonObject.optString("status");
                        if ("success".equals(status) && !prePayWay(jsonObject.optString("paid_price"))) {
                            return jsonObject.optString("data");
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // This override does not call super, so it only hides the loading dialog.
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            aliPay(response);
                        }
                    }
                });
    }

    /**
     * Receives Alipay results. For what 1, the result string is parsed by PayResult: "9000" shows
     * success and opens the success page, "8000" only shows a "confirming" toast and leaves the
     * page in place, and any other status shows failure and opens the failure page. For what 2,
     * msg.obj is shown as a check result.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The paying dialog is closed first, whatever the message.
            mView.dismissPayingDialog();
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.showToast("支付成功");
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        mView.showToast("支付结果确认中");
                    } else {
                        mView.showToast("支付失败");
                        startPayResultPage(false);

                    }
                    break;
                case 2:
                    mView.showToast("检查结果为：" + msg.obj);

                    break;
            }
        }
    };

    /**
     * The Alipay SDK is started only when the context is an Activity, but the chooser is dismissed
     * and the paying dialog is shown in either case.
     */
    private void aliPay(String httpAlipayBean) {
        if (!TextUtils.isEmpty(httpAlipayBean)) {
            if (mView.getContext() instanceof Activity) {
                AlipayUtils pay = new AlipayUtils((Activity) mView.getContext());
                pay.pay(payHandler, httpAlipayBean);
            }
            mView.dismiss();
            mView.showPayingDialog();
        }
    }

    @Override
    public void onPayViewResume() {
        mView.dismissPayingDialog();
        // A pay result of 0 starts a server query for the WeChat outcome, where empty or
        // non-success data counts as failure. A result of -1000 does nothing. Any other value
        // opens the failure page and finishes the order main activity if one is registered.
        if (DataSource.getPay_result() == 0) {
            // 查询微信支付结果
            NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    mView.showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mView.disMissLoadingDialog();
                }

                @Override
                public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                    String res = localResponse.responseStr;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(res);
                    String status = jsonObject.getString("status");
                    if ("success".equals(status)) {
                        return jsonObject.getString("data");
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    if (TextUtils.isEmpty(response)) {
                        mView.showToast("支付失败");
                        startPayResultPage(false);

                    } else {
                        mView.showToast("支付成功");
                        startPayResultPage(true);
                    }
                }
            });
        } else if (DataSource.getPay_result() != -1000) {
            startPayResultPage(false);
            if (DataSource.getOrderMainActivity() != null) {
                DataSource.getOrderMainActivity().finish();
            }
        }
    }

    @Override
    public void onPayConfirmClick() {
        // On the order detail screen, confirming only closes the paying dialog. Elsewhere it opens
        // order detail for tradeId (when the context is an Activity) and finishes the current
        // activity.
        if (mView.getContext() instanceof OrderDetailActivity) {
            mView.dismissPayingDialog();
        } else {
            if (mView.getContext() instanceof Activity) {
                UiHelper.startOrderDetail((Activity) mView.getContext(), tradeId);
            }
            mView.finishActivity();
        }
    }

    @Override
    public void onOfflinePay() {
        requestOfflinePay(tradeId);
    }

    @Override
    public void onCancel() {
        mView.showCancelDialog();
    }

    /**
     * The trade id is passed in so that the batch subclass can pass its batch pay id.
     */
    protected void requestOfflinePay(final String trade_id) {
        NetworkRepository.requestOfflinePay(trade_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // This local trans_id, read from the offline-pay response, hides the field; it
                // feeds both the detail URL and the page arguments.
                String trans_id = JSON.parseObject(response).getString("trans_id");

                if (DataSource.getOrderMainActivity() != null) {
                    DataSource.getOrderMainActivity().finish();
                }
                if (mView.getContext() instanceof Activity) {
                    // The detail URL is built from the trade id, trans_id and the stored supplier
                    // id, and the view's isBatch flag is passed along.
                    UiHelper.startMMZLUploadTokenWebViewActivity((Activity) mView.getContext(),
                            ServerUrl.getOfflinePayDetailUrl(trade_id, trans_id, PreferenceUtil.getInstance().getSupplierId()),
                            trade_id, trans_id, mView.isBatch());
                }
                mView.dismiss();
                mView.finishActivity();
            }
        });
    }

    /**
     * Created lazily by initWXAPI and reused across WeChat payments until onDestroy clears it.
     */
    private IWXAPI msgApi;

    private void initWXAPI() {
        // The null check means creation and registration happen once per API instance.
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(mView.getContext(), JalvaDorConstant.getWEIXIN_APPID(false));
            msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        }
    }
}

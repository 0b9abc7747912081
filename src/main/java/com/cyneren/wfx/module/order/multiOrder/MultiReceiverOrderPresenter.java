/*
 * Presents an order for one product split across several receivers, and keeps the product detail,
 * amounts and payment ids its steps share. start loads product detail and caches it, because
 * shipping, voucher and encourage requests need it first. Each change in quantity asks again for
 * that receiver's shipping options. onOrder checks that every receiver has a shipping way, then
 * either places a zero-price order at once or shows the pay-way dialog. requestOrder creates the
 * batch and stores its id, requestWeChatPayInfo stores the transaction id, and
 * requestWeChatPayResult needs both, so these three must run in that order.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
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

public class MultiReceiverOrderPresenter implements MultiReceiverContract.MultiReceiverOrderPresenter{
    private MultiReceiverContract.View mView;
    /**
     * Taken from the launching intent. After an order is created it decides whether the shop cart
     * is marked for refresh.
     */
    private boolean isFromShopCart;
    /**
     * Cached amount, where 0 means not fetched yet. While it stays 0, checking the toggle requests
     * it again.
     */
    private double encourageMoneyValue;
    private double couponValue;
    /**
     * Null until the product detail response arrives.
     */
    private ProductDetail mProductDetail;
    private String productId;
    private String teamId;
    private Activity activity;
    /**
     * Holds batch_pay_id from the batch-create response. It is used by the pay-info request, the
     * pay-result query and the result page.
     */
    private String tradeId;
    /**
     * Set from the pay-info response, and sent with tradeId when querying the pay result.
     */
    private String trans_id;

    public MultiReceiverOrderPresenter(MultiReceiverContract.View view, String productId, String teamId, Activity activity){
        this.productId = productId;
        this.teamId = teamId;
        this.activity = activity;
        mView = view;
        // The activity must already carry its intent, because the cart flag is read here in the
        // constructor.
        isFromShopCart = activity.getIntent().getBooleanExtra("isFromShopcart", false);
    }

    @Override
    public void onDestroy() {
        DataSource.setOrderdMainActivity(null);
        mView.dismissPayWayDialog();
    }

    @Override
    public void start() {
        requestProductDetail();
    }

    @Override
    public void requestProductDetail(){
        // Asks for the "supplier" and "prestore" extras. The product's supplier_id is later needed
        // by the shipping and voucher requests.
        List<String> extras = new ArrayList<>();
        extras.add("supplier");
        extras.add("prestore");
        NetworkRepository.requestSupplierProductDetail(productId, teamId, PreferenceUtil.getInstance().getShopId(),
                1, 1, 0, 0, extras, null, new BaseHttpCallBack<ProductDetail>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.showToast("获取商品详情出错");
            }

            @Override
            public void onResponse(ProductDetail response) {
                super.onResponse(response);
                // Cached before the view is told, so view code reacting to the detail can already
                // read it through getProductDetail.
                mProductDetail = response;
                mView.onGetProductDetail(response);
            }
        });
    }

    @Override
    public ProductDetail getProductDetail() {
        return mProductDetail;
    }

    @Override
    public void requestShippingList(final Address_arrEntity addressArrEntity, long totalNum, long totalWeight, String totalAmount){
        // Precondition: product detail must already be loaded, because supplier_id and product are
        // read from mProductDetail.
        NetworkRepository.requestShippingPriceList(mProductDetail.product.supplier_id, "", addressArrEntity,
                totalNum, totalWeight, totalAmount, new BaseHttpCallBack<OrderShipWayResult>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Empty code and message together with a non-null exception mark a
                        // transport failure. Server logic errors pass a null exception instead.
                        mView.onGetShippingListError("", "", e);
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errMsg) {
                        super.onServerLogicError(errorCode, errMsg);
                        mView.onGetShippingListError(errorCode, errMsg, null);
                    }

                    @Override
                    public void onResponse(OrderShipWayResult response) {
                        super.onResponse(response);
                        // The address captured as final is passed back, so each response stays
                        // matched to the receiver it was asked for.
                        mView.onGetShipWay(response, addressArrEntity);
                    }
                }, mProductDetail.product);
    }

    @Override
    public void onOrder(List<MultiReceiverOrderBean> orderBeanList) {
        // The UI is locked only after every receiver has passed the check. A total of exactly 0
        // places the order directly and skips the pay-way dialog.
        if(checkOrder(orderBeanList)){
           mView.lockUi();
            if(!checkPriceZero(orderBeanList)){
                mView.showPayWayDialog(orderBeanList);
            }
        }
    }

    private boolean checkPriceZero(List<MultiReceiverOrderBean> orderBeanList) {
        boolean isPriceZero = false;
        if(mView.getTotalPrice() == 0){
            isPriceZero = true;
            // No encourage, no voucher and payWay 0, so after creation the success handler still
            // goes on to request WeChat pay info.
            requestOrder(0, 0, orderBeanList, 0);
        }
        return isPriceZero;
    }

    private boolean checkOrder(List<MultiReceiverOrderBean> orderBeanList) {
        boolean isChecked = true;
        // Stops at the first receiver without a shipping way. If receivers 0 and 2 both lack one,
        // the toast names receiver 1 (i+1) only.
        for(int i = 0; i < orderBeanList.size(); i++){
            MultiReceiverOrderBean bean = orderBeanList.get(i);
            if(bean.tradeArr.orderShipWay == null){
                isChecked = false;
                mView.showToast("第"+(i+1)+"个收件人未选择配送方式! 请重新选择");
                break;
            }
        }
        return isChecked;
    }

    @Override
    public void requestOrder(int is_used_encourage, int is_used_voucher, List<MultiReceiverOrderBean> orderBeanList, int payWay) {
        List<Trade> trades = new ArrayList<>();
        int is_used_prestore = 0;
        String prestore_id = null;
        // Each receiver builds its own trade. The batch's prestore flag and id come from the last
        // trade that uses prestore with a non-empty id, so if trades 1 and 3 both do, trade 3's id
        // is sent. The voucher flag is copied into every trade, while encourage is sent once for
        // the whole batch.
        for(MultiReceiverOrderBean bean: orderBeanList){
            Trade trade = bean.buildTrade();
            if(trade.is_used_prestore == 1 && !TextUtils.isEmpty(trade.prestore_id)){
                prestore_id = trade.prestore_id;
                is_used_prestore = 1;
            }
            trade.is_used_voucher = is_used_voucher;
            trades.add(trade);
        }
        NetworkRepository.requestBatchCreateOrder(is_used_prestore, prestore_id, PreferenceUtil.getInstance().getShopId(),
                "android_ylwfx", "", "share", "b4c", trades, is_used_encourage,
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request){
                        super.onBefore(request);
                        // Opened here and left open by onAfter, so it also covers the pay-info
                        // request. It is closed on a transport error, or in requestWeChatPayInfo's
                        // onAfter.
                        mView.showDialog();
                    }
                    @Override
                    public void onAfter(){
                        super.onAfter();
                    }
                    @Override
                     public void onError(Call call, Exception e){
                        super.onError(call, e);
                        mView.dismissDialog();
                    }
                    @Override
                    protected void onServerLogicError(String errorCode, String errMsg){
                        super.onServerLogicError(errorCode, errMsg);
                        ToastUtil.showMessage(activity, errMsg);
                    }
                    @Override
                    public void onResponse(String response){
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields "" when the key is absent, so tradeId is then empty
                            // rather than null.
                            tradeId = jsonObject.optString("batch_pay_id");
                            if(isFromShopCart){
                                DataSource.setRefreshShopCart(true);
                            }
                            // Only payWay 0 leads on to a payment step. Any other value creates
                            // the order and stops.
                            switch (payWay){
                                // 0: WeChat pay
                                case 0:
                                    requestWeChatPayInfo();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void requestWeChatPayInfo() {
        // Uses the tradeId stored by requestOrder's response, so it must run after that response.
        NetworkRepository.requestgetWechatPayInfo(tradeId, new BaseHttpCallBack<HttpWechatPayBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Closes the dialog that requestOrder opened.
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpWechatPayBean response) {
                super.onResponse(response);
                // Stored for requestWeChatPayResult, which sends it with tradeId.
                trans_id = response.getTrans_id();
                mView.wechatPay(response);
            }
        });
    }

    @Override
    public String getTradeId() {
        return tradeId;
    }

    @Override
    public void requestWeChatPayResult() {

        // Uses a plain CallBack, so parsing happens in parseNetworkResponse. Its result, the
        // "data" string or null, is what onResponse receives.
        NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                String res = response.responseStr;
                JSONObject jsonObject = new JSONObject(res);
                String status = jsonObject.optString("status");
                // Any status other than "success" yields null, which onResponse treats as a failed
                // payment.
                if ("success".equals(status))
                    return jsonObject.optString("data");
                return null;
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                // TextUtils.isEmpty covers both null and "", so an empty "data" on success also
                // counts as failure.
                if (TextUtils.isEmpty(response)) {
                    mView.showToast("支付失败");
                    startPayResultPage(false);
                } else {
                    mView.showToast("支付成功");
                    startPayResultPage(true);
                }
            }
        });
    }

    private void startPayResultPage(boolean isPaySuccess) {
        UiHelper.startPayResultPage(activity, isPaySuccess, tradeId, true);
    }

    @Override
    public void onCouponToggleClicked(CompoundButton compoundButton, boolean isChecked) {
        // The amount is fetched only when the toggle turns on and nothing is cached yet.
        // Unchecking, or checking with a cached value, only reprices.
        if(isChecked && couponValue == 0){
            requestCouponValue(compoundButton);
        }
        else{
            mView.onChangePrice();
        }
    }

    private void onGetCoupon(){
        // The amount goes to the view before repricing, so onChangePrice sees the new coupon.
        mView.setUsedCoupon(couponValue);
        mView.onChangePrice();
    }

    @Override
    public void onEncourageToggleClicked(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked && encourageMoneyValue == 0){
            requestEncourageValue(compoundButton);
        }
        else{
            mView.onChangePrice();
        }
    }

    @Override
    public double getEncourageMoneyValue() {
        return encourageMoneyValue;
    }

    @Override
    public double getCouponValue() {
        return couponValue;
    }

    @Override
    public void onBuyNumChanged(List<MultiReceiverOrderBean> orderBeans, int position, long buyQuantity) {
        MultiReceiverOrderBean bean = orderBeans.get(position);
        // Weight is grams times quantity, so 250 g with a quantity of 3 gives 750. The amount
        // comes from getSkuAmount. The pre-store dialog reset runs right after the request is
        // sent, not after its response.
        requestShippingList(bean.tradeArr.address, buyQuantity, bean.selectedSku.grams * buyQuantity, getSkuAmount(bean.selectedSku, buyQuantity));
        mView.resetPreStoreDialog();
    }

    private String getSkuAmount(SkuBean skuBean, long buyQuantity) {
        // Parses the VIP price and multiplies it by the quantity: "12.5" with a quantity of 3
        // gives "37.5", and "10" with 2 gives "20.0", since String.valueOf formats a double.
        return String.valueOf(Utils.str2Double(skuBean.getVip_priceBySpliteRule()) * buyQuantity);
    }


    private void onGetEncourage(){
        mView.setUsedEncourageMoney(encourageMoneyValue);
        mView.onChangePrice();
    }

    private void requestCouponValue(final CompoundButton compoundButton) {
        // Without loaded product details the toggle is unchecked and nothing is requested.
        if(mProductDetail == null){
            compoundButton.setChecked(false);
            return;
        }
        NetworkRepository.requestVoucher(mProductDetail.product.supplier_id, new BaseHttpCallBack<Coupon>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The toggle is reset because couponValue stays 0, so no coupon is applied.
                compoundButton.setChecked(false);
                ToastUtil.showMessage(activity, activity.getString(R.string.voucherRequestFailed));
            }

            @Override
            public void onResponse(Coupon response) {
                super.onResponse(response);
                // Caching the amount means later checks of the toggle reprice without a request.
                couponValue = response.getAmountAsDouble();
                onGetCoupon();
            }
        });
    }

    private void requestEncourageValue(final CompoundButton compoundButton){
        // Runs only once product detail is loaded, even though the encourage request itself takes
        // no product data.
        if(mProductDetail != null){
            NetworkRepository.requestEncourage(new BaseHttpCallBack<Coupon>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    mView.showDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mView.dismissDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    compoundButton.setChecked(false);
                    ToastUtil.showMessage(activity, activity.getString(R.string.encourageRequestFailed));
                }

                @Override
                public void onResponse(Coupon response) {
                    super.onResponse(response);
                    // Cached so later toggles skip the request, unless the server returned 0.
                    encourageMoneyValue = response.getAmountAsDouble();
                    onGetEncourage();
                }
            });
        }

    }
}

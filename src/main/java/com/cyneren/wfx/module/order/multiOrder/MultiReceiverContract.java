/*
 * Defines the contract between the screen that orders one product for several receivers and the
 * presenter that drives it. The view shows and hides the loading dialog, toasts and the pay-way
 * dialog, reports the toggle states and the total price, and takes back product detail, shipping
 * options, coupon and encourage amounts and WeChat pay data. The presenter loads product detail,
 * fetches shipping options when a receiver's quantity changes, fetches coupon and encourage
 * amounts, creates the batch order and runs the WeChat payment steps.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.widget.CompoundButton;

import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

public interface MultiReceiverContract {
    /**
     * Inside this interface, the unqualified MultiReceiverOrderPresenter resolves to the nested
     * presenter interface below, not to the class of the same name in this package, because a
     * member type shadows it.
     */
    interface View extends BaseView<MultiReceiverOrderPresenter>{
        void showDialog();
        void dismissDialog();
        void onGetProductDetail(ProductDetail detail);
        void onGetShippingListError(String errCode, String errMsg, Exception e);
        /**
         * The address is handed back with the result so the view can tell which receiver the
         * shipping options belong to.
         */
        void onGetShipWay(OrderShipWayResult wayResult, Address_arrEntity addressArrEntity);
        boolean isCouponChecked();
        boolean isEncourageChecked();
        void setUsedCoupon(double couponValue);
        void setUsedEncourageMoney(double encourageValue);
        void refreshAddressView(Address_arrEntity addressArrEntity, int position);
        void onChangePrice();
        double getTotalPrice();
        void onPriceZeroCheckedToggleButton(CompoundButton compoundButton);
        void showPayWayDialog(List<MultiReceiverOrderBean> allReceiverOrderBeanList);
        boolean prePayWay(String payWay);
        void lockUi();
        void dismissPayWayDialog();
        void showToast(String str);
        void wechatPay(HttpWechatPayBean httpWechatPayBean);
        void onAliPayFailed();
        void resetPreStoreDialog();
    }
    interface MultiReceiverOrderPresenter extends BasePresenter{
        void requestProductDetail();
        void onCouponToggleClicked(CompoundButton compoundButton, boolean isChecked);
        void onEncourageToggleClicked(CompoundButton compoundButton, boolean isChecked);
        ProductDetail getProductDetail();
        /**
         * The implementation passes the SKU weight in grams times the quantity as totalWeight, and
         * the unit price times the quantity, as a string, as totalAmount.
         */
        void requestShippingList(Address_arrEntity address_arrEntity, long buyQuantity, long totalWeight, String totalAmount);
        double getEncourageMoneyValue();
        double getCouponValue();
        void onBuyNumChanged(List<MultiReceiverOrderBean> orderBeans, int position, long buyQuantity);
        void onOrder(List<MultiReceiverOrderBean> orderBeanList);
        void requestWeChatPayInfo();
        void requestWeChatPayResult();
        String getTradeId();
        /**
         * The two flags are 0 or 1 and apply to the whole batch. In the implementation, payWay 0
         * continues to WeChat pay after the order is created.
         */
        void requestOrder(int isUsedEncourage, int isUseCoupon, List<MultiReceiverOrderBean> orderBeans, int payWay);
        /**
         * Begins by loading product detail, which later shipping and voucher requests depend on.
         */
        void start();
    }
}

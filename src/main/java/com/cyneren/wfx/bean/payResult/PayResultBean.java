/*
 * Holds the outcome of a trade's payment: a Payment with the title, type, paid price, time and
 * coupons used, plus optional reward info. hasEncourage tells whether that reward is present, and
 * Coupon turns its amount into display text.
 */
package com.cyneren.wfx.bean.payResult;

import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * What a trade's payment came to: the payment and the reward it earned, if any.
 */
public class PayResultBean {

    private Payment payment;
    private TradeArr.EncourageInfo encourage_info;

    /**
     * True only when encourage_info has been set to a non-null value; check it before reading the
     * reward.
     */
    public boolean hasEncourage() {
        return encourage_info != null;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public TradeArr.EncourageInfo getEncourage_info() {
        return encourage_info;
    }

    public void setEncourage_info(TradeArr.EncourageInfo encourage_info) {
        this.encourage_info = encourage_info;
    }

    public static class Payment {

        public String title;
        public String payment_type;
        /**
         * Kept as a string, like the coupon amount, and not parsed here.
         */
        public String paid_price;
        public long paid_at;
        public List<Coupon> coupon_arr;

        public String getTitle() {
            return title;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getPaid_price() {
            return paid_price;
        }

        public long getPaid_at() {
            return paid_at;
        }

        public List<Coupon> getCoupon_arr() {
            return coupon_arr;
        }
    }

    /**
     * A discount used in the payment: money (amount in yuan) or pieces (type "num").
     */
    public static class Coupon {

        public String type;
        public String amount;
        public String desc;

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * For type "num" the amount is a count of pieces and gets the 件 unit, so "3" becomes "3件";
         * any other type, null included, is formatted as money by Utils.getPriceValue.
         */
        public String getAmountAsString() {
            if ("num".equals(type)) {
                return amount + "件";
            }
            return Utils.getPriceValue(amount);
        }
    }
}

/*
 * Inflates the coupon layout into this LinearLayout and fills its two text views from a
 * payment-result coupon. Every constructor calls init, so the child views are bound before setData
 * can run.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;

public class CouponLayout extends LinearLayout {
    private TextView couponUsedTv;
    private TextView descTv;

    public CouponLayout(Context context) {
        super(context);
        init();
    }


    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon, this, true);
        couponUsedTv = (TextView) v.findViewById(R.id.couponUsedTv);
        descTv = (TextView) v.findViewById(R.id.descTv);
    }

    /**
     * Expects a non-null coupon. The amount text comes from the coupon's own string form, and the
     * description is shown as it is.
     */
    public void setData(PayResultBean.Coupon coupon) {
        couponUsedTv.setText(coupon.getAmountAsString());
        descTv.setText(coupon.desc);
    }
}

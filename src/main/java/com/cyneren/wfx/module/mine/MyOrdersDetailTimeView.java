package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.cyneren.wfx.R;

/**
 * A TextView that shows a countdown to a target time as hours:minutes:seconds.
 */
public class MyOrdersDetailTimeView extends AppCompatTextView {
    MyCountTimer CountTimer;

    public MyOrdersDetailTimeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs) {
        // Passes textViewStyle so that inflated instances keep normal TextView styling instead of
        // a zero default style.
        super(context, attrs, android.R.attr.textViewStyle);
        init(attrs, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    public void setTextAppearance(int resid) {
        setTextAppearance(getContext(), resid);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            // The attributes are read but no value is used; the array is only recycled.
            final TypedArray ta = getContext().obtainStyledAttributes(
                    attrs, R.styleable.MyOrderListTimeView);
            
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * 倒计时开始
     */
    public void start(long time) {
        // Only the first call starts a timer, and later calls with a new time are ignored. A
        // target time already in the past gives a negative duration.
        if (CountTimer == null) {
            long t = time - System.currentTimeMillis();

            CountTimer = new MyCountTimer(t, 1000);
            CountTimer.start();
        }
    }

    class MyCountTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished 毫秒
            Time time_current = new Time("UTC");
            // The remaining milliseconds are read as an epoch instant in UTC, so the hour, minute
            // and second fields hold the remainder within the current day.
            time_current.set(millisUntilFinished);

            // The day count is the number of whole days in the remaining time.
            int day = (int) (millisUntilFinished / (24L * 60 * 60 * 1000));
            int hour = time_current.hour;
            int minutes = time_current.minute;
            int second = time_current.second;

            // 24 hours per day: day = 3 gives 72 hours.
            int _hour = day * 24;

            String str = (hour + _hour) + ":"
                    + AddLefZero("" + minutes) + ":"
                    + AddLefZero("" + second);

            setTextColor(getResources().getColor(android.R.color.white));
            setText(str);
        }

        @Override
        public void onFinish() {
            if (getVisibility() == View.VISIBLE) {
            }
        }
    }

    String AddLefZero(String str) {
        // Pads a one-digit value: "7" becomes "07".
        if (str.length() < 2) {
            return "0" + str;
        }
        return str;
    }
}

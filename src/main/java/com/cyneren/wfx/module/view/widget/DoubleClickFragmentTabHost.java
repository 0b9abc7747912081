/*
 * Tab host that turns a tap on the already selected tab into a callback instead of a switch. It
 * only switches tabs while the hosting activity is not finishing, and it discards its saved state.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class DoubleClickFragmentTabHost extends MainFragmentTabHost {

    private OnCurrentTabClickListener onCurrentTabClickListener;

    public void setOnCurrentTabClickListener(OnCurrentTabClickListener onCurrentTabClickListener) {
        this.onCurrentTabClickListener = onCurrentTabClickListener;
    }

    public DoubleClickFragmentTabHost(Context context) {
        super(context);
    }

    public DoubleClickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int index) {
        // When the same tab is chosen again, nothing switches; only the listener, if set, hears
        // about it.
        if (index == getCurrentTab()) {
            if (onCurrentTabClickListener != null) {
                onCurrentTabClickListener.onCurrentTabClick(index);
            }
        } else {
            // The context must be an Activity, or this cast throws.
            if (!((Activity) getContext()).isFinishing())
                super.setCurrentTab(index);
        }
    }

    public interface OnCurrentTabClickListener {
        public void onCurrentTabClick(int index);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent still saves its state, but null is returned, so nothing is restored for this
        // view.
        super.onSaveInstanceState();
        return null;
    }
}

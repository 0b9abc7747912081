package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.Utils;

/**
 * One section of a recent-sale search: a title naming where the goods come from (type 2: the
 * shop's own orders, 1: the goods sources), the key and how many match, over the rows of its
 * adapter.
 */
public class SearchResultView extends LinearLayout {

    private final TextView titleTv;
    private final NoScrollListView listView;

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleTv = new TextView(context);
        int padding = Utils.dp2px(context, 10);
        titleTv.setPadding(padding, padding, padding, padding);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTv.setTextColor(Color.DKGRAY);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new NoScrollListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Titles the section for result; at most limit of its count rows are listed.
     */
    public void setData(OnsaleResult result, int type, int limit, String key) {
        // Any type other than 2 is titled as goods sources.
        String from = type == 2 ? "从我的订货卖" : "从货源卖";
        // E.g. key "鞋", count 25, limit 10, type 1 gives "从货源卖“鞋” 共25件，显示前10件". Only the title
        // uses limit; the rows are whatever the adapter holds.
        String title = from + "“" + key + "” 共" + result.count + "件";
        if (result.count > limit) {
            title += "，显示前" + limit + "件";
        }
        titleTv.setText(title);
    }

    /** Hides the section when the search found nothing for it. */
    public void clear() {
        // setData does not undo this: the caller must make the section visible again.
        titleTv.setText("");
        setVisibility(View.GONE);
    }
}

/*
 * Builds its row in code: a 40dp icon, a column of title and description that takes the leftover
 * width, and a status text at the right. setViewInfo fills the row from an EncourageInfo. A tap
 * opens a web page whose address ServerUrl builds from the event and trade ids, so both setters
 * need to run before a tap for those ids to be in the address.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;

/**
 * The incentive money (激励金) an order earned: its icon, title and description, and whether it
 * was collected; a tap opens the page where it is collected for the order.
 */
public class EncourageMoneyView extends LinearLayout implements View.OnClickListener {

    private final SimpleDraweeView iconIv;
    private final TextView titleTv;
    private final TextView descTv;
    private final TextView statusTv;
    private String event_id = "";
    private String trade_id = "";

    public EncourageMoneyView(Context context) {
        this(context, null);
    }

    public EncourageMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The same 10dp is the row's padding and the text column's side padding.
        int padding = Utils.dp2px(context, 10);
        setPadding(padding, padding, padding, padding);

        iconIv = new SimpleDraweeView(context);
        int iconSize = Utils.dp2px(context, 40);
        addView(iconIv, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.DKGRAY);
        descTv = new TextView(context);
        descTv.setTextColor(Color.GRAY);
        texts.addView(titleTv);
        texts.addView(descTv);
        // Width 0 with weight 1 lets the text column fill the space between the icon and the
        // status.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        statusTv = new TextView(context);
        statusTv.setTextColor(Color.RED);
        addView(statusTv);
        setOnClickListener(this);
    }

    public void setViewInfo(TradeArr.EncourageInfo info) {
        iconIv.setImageURI(Utils.parseStr2Uri(info.icon));
        titleTv.setText(info.title);
        descTv.setText(info.desc);
        // is_recv 1 shows 已领取 (collected); any other value shows 去领取 (go collect).
        statusTv.setText(info.is_recv == 1 ? "已领取" : "去领取");
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    @Override
    public void onClick(View v) {
        // The ids are read at tap time, so later setter calls change where the tap leads.
        UiHelper.startYLBaseWebViewActivity(getContext(), ServerUrl.GetEncourageMoney(event_id, trade_id));
    }
}

/*
 * A two-line tile that shows a value above a label for one EntHome.HoriFeatures entry, and runs
 * that entry's action when tapped. init builds both TextViews once in the constructor, so the
 * setters can always reach them. setData binds the features object and the click handler. setValue
 * then updates both the shown text and the bound object, so it needs setData to have run first.
 */
package com.cyneren.wfx.module.view.widget.LinearListView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;

public class OrderInfoItemLayout extends LinearLayout {

    private TextView valueTv;
    private TextView nameTv;

    public OrderInfoItemLayout(Context context) {
        super(context);
        init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
       init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       init();
    }


    /**
     * Children are added in order, value first and label second. Both share one full-width,
     * wrap-height LayoutParams and are centred in the vertical layout.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        valueTv = new TextView(getContext());
        valueTv.setTextSize(15.0f);
        valueTv.setTextColor(getResources().getColor(R.color.white));                     valueTv.setGravity(Gravity.CENTER);

        nameTv = new TextView(getContext());
        nameTv.setTextSize(12.0f);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(getResources().getColor(R.color.color_b2ffffff));
        addView(valueTv,layoutParams);
        addView(nameTv,layoutParams);
    }

    public void setNameTextColor(int color) {
        nameTv.setTextColor(color);
    }

    public void setValueTextColor(int color) {
        valueTv.setTextColor(color);
    }

    /**
     * Only the label comes from the features here. The value text stays as it is until setValue is
     * called.
     */
    public void setData(EntHome.HoriFeatures features) {
        mFeatures = features;
        nameTv.setText(mFeatures.label);
        // The click casts the view's context to Activity, so this layout must be inflated or built
        // with an Activity context for the action to run.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeatures.actions.processAction((Activity) getContext());
            }
        });
    }

    public EntHome.HoriFeatures getFeatures() {
        return mFeatures;
    }

    private EntHome.HoriFeatures mFeatures;

    /**
     * Writing v back into the bound features keeps getFeatures in step with what is on screen.
     */
    public void setValue(String v){
        valueTv.setText(v);
        mFeatures.value = v;
    }

}

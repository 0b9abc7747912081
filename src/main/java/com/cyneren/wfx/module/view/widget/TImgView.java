package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.comm.Utils;

/**
 * Network image with a placeholder, shown as is, as a circle (setAsRound), or as a thumbnail the
 * size of the view.
 */
public class TImgView extends SimpleDraweeView {

    public TImgView(Context context) {
        super(context);
    }

    public TImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    /**
     * Cuts the picture to a circle with a 1dp ring of borderColor.
     */
    public void setAsRound(int borderColor) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        // 1dp is turned into pixels for the ring width.
        roundingParams.setBorder(borderColor, Utils.dp2px(getContext(), 1));
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Loads a copy of the picture at url scaled down to the view's width.
     */
    public void setThumbniailUrl(String url) {
        // A fixed width in the layout params wins; otherwise the laid-out width, which is 0 before
        // layout, and then the url is loaded unchanged.
        int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
        setImageURI(Utils.parseStr2Uri(width > 0 ? Utils.qiniuUrlProcess(url, width) : url));
    }
}

/*
 * A ToggleButton subclass that adds no behaviour; its two constructors only pass the context and
 * XML attributes on to ToggleButton.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Description： 皮肤处理Toggle
 */

public class SkinToggleButton extends ToggleButton{
    public SkinToggleButton(Context context) {
        super(context);
    }

    public SkinToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

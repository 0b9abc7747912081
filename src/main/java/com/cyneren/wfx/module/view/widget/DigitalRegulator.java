/*
 * Gives AmountChanger a second name and keeps numbers set from code away from the delegate.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name under which screens and layouts use the number stepper AmountChanger.
 */
public class DigitalRegulator extends AmountChanger {

    public DigitalRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a number the screen sets; only the user's changes reach the delegate (a screen that
     * sets its rows' numbers while it is told of changes would otherwise rebuild them endlessly).
     */
    @Override
    public void setDefaultNumber(long num) {
        getTvNumber().removeTextChangedListener(this);
        super.setDefaultNumber(num);
        getTvNumber().addTextChangedListener(this);
    }

    /**
     * Shows num, then clamps it to the range (with the range toast when showErrorMessage).
     */
    public void setNumberAndCheck(long num, boolean showErrorMessage) {
        // Unlike setDefaultNumber, the text watchers stay attached while the text is set.
        getTvNumber().setText(String.valueOf(num));
        checkValueCorrectness(showErrorMessage);
    }

    /**
     * Empty; it lets callers name the delegate type through this class.
     */
    public interface DigitalRegulatorDelegate extends AmountChanger.DigitalRegulatorDelegate {
    }
}

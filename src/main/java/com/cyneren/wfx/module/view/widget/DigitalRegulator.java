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
     * Shows num, then clamps it to the range (with the range toast when showErrorMessage).
     */
    public void setNumberAndCheck(long num, boolean showErrorMessage) {
        setNumberAndCheck(num);
        checkValueCorrectness(showErrorMessage);
    }

    public interface DigitalRegulatorDelegate extends AmountChanger.DigitalRegulatorDelegate {
    }
}

package com.cyneren.wfx.module.view.adapter.shop.publish;

import android.content.Context;
import android.util.AttributeSet;

import com.cyneren.wfx.module.view.widget.MultipleSkuView;

/**
 * The SKU list of the publish-product screen: MultipleSkuView's rows of retail prices kept inside
 * each SKU's allowed range, under the names that screen calls.
 */
public class PublishProductSkuView extends MultipleSkuView {

    /**
     * Made only from a layout; there is no code-only constructor.
     */
    public PublishProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the price being typed (the focused row).
     */
    public void checkCurrentInputPrice() {
        // Both methods forward unchanged, so their behaviour and edge cases are MultipleSkuView's.
        checkPrice();
    }

    /**
     * Checks every row, moving an out-of-range price back into its range; true if any was out.
     */
    public boolean isRetailPriceOutOfRange() {
        return checkAllPrice();
    }
}

package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Constants;

/**
 * Text helpers for SKUs.
 */
public class SkuUtils {

    /**
     * The SKU's option values joined by separator, e.g. "红色;XL"; a SKU without options is the
     * default specification.
     */
    public static String setOptionToItemValue(SkuBean skuBean, String separator) {
        StringBuilder sb = new StringBuilder();
        // Only option1 to option4 are read, and in this order.
        String[] options = {skuBean.getOption1(), skuBean.getOption2(), skuBean.getOption3(), skuBean.getOption4()};
        for (String option : options) {
            if (!TextUtils.isEmpty(option)) {
                // The separator goes only between non-empty options, so blank options leave no
                // doubled separators. With ";", options "红色", "" and "XL" give "红色;XL".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(option);
            }
        }
        // A SKU with no option at all gets Constants.DEFAULT_SPECIFICATION, never an empty string.
        return sb.length() == 0 ? Constants.DEFAULT_SPECIFICATION : sb.toString();
    }
}

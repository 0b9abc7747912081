package com.cyneren.wfx.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * A product's wholesale rule: tiers by the number of pieces ordered, each with the discount it
 * gives on the sku prices.
 */
public class Bulk_ruleEntity implements Serializable {

    private static final long serialVersionUID = -3305616203585916806L;

    public List<Rule> rules;

    /**
     * From min_num pieces on, prices are multiplied by discount (e.g. "0.9").
     */
    public static class Rule implements Serializable {

        private static final long serialVersionUID = 2958224406154417436L;

        /**
         * The number of pieces from which this tier applies.
         */
        public long min_num;
        /**
         * Kept as text; e.g. "0.9" turns 100.00 into 90.00 once it is parsed and multiplied.
         */
        public String discount;
    }
}

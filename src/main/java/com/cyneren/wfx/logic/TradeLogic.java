package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the skus chosen on the order screens into trade items and prices them.
 */
public class TradeLogic {

    /**
     * One trade item per sku, of the sku's number (a caller that counts elsewhere sets the quantity
     * afterwards), priced at price each (the sku's own price when null).
     */
    public static List<HttpSkuBean> parseSku2Trades(Double price, List<SkuBean> skuBeans) {
        List<HttpSkuBean> trades = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (skuBeans == null) {
            return trades;
        }
        for (SkuBean skuBean : skuBeans) {
            HttpSkuBean trade = new HttpSkuBean();
            trade.setProduct_id(skuBean.getProduct_id());
            trade.setSku_id(skuBean.getSku_id());
            trade.setQuantity(skuBean.getNum());
            // A given price overrides every sku's own price, e.g. price 9.9 puts 9.9 on each item.
            trade.setPrice(Utils.formatPrice(price == null ? Utils.str2Double(skuBean.getVip_priceBySpliteRule()) : price));
            trades.add(trade);
        }
        return trades;
    }

    /**
     * Sets each sku's real price from the wholesale rule: the total number of all skus picks the
     * highest tier it reaches, and each sku costs its price times that tier's discount. Without a
     * rule, or below the first tier, the real price is unset (Double.MAX_VALUE), so the sku's own
     * price applies.
     */
    public static void setRealPrice(List<SkuBean> skuBeans, Bulk_ruleEntity bulkRule) {
        if (skuBeans == null) {
            return;
        }
        // The total is a long, so summing many sku numbers cannot overflow an int.
        long total = 0;
        for (SkuBean skuBean : skuBeans) {
            total += skuBean.getNum();
        }
        Bulk_ruleEntity.Rule tier = null;
        if (bulkRule != null && bulkRule.rules != null) {
            for (Bulk_ruleEntity.Rule rule : bulkRule.rules) {
                // The highest min_num reached wins, in whatever order the rules come. With rules
                // 10 → "0.9" and 50 → "0.8", a total of 30 picks the 10 rule. When two rules share
                // a min_num, the first one stays.
                if (total >= rule.min_num && (tier == null || rule.min_num > tier.min_num)) {
                    tier = rule;
                }
            }
        }
        for (SkuBean skuBean : skuBeans) {
            if (tier == null) {
                // Double.MAX_VALUE is the marker for "no bulk price".
                skuBean.setReal_price(Double.MAX_VALUE);
            } else {
                double price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
                // The discount is a string fraction. The result is rounded by formatPrice and
                // parsed back, e.g. price 20 with discount "0.85" gives 17.
                skuBean.setReal_price(Utils.str2Double(Utils.formatPrice(price * Utils.str2Double(tier.discount))));
            }
        }
    }
}

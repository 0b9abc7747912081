/*
 * Static helpers that turn SKU beans into upload beans and compute a SKU's displayed price range,
 * with the VIP price acting as a floor on the low end.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION:新增商品进场的方法
 *
 */
public class CreateProLogic {
    public CreateProLogic() {
    }
    /**
     * 将skubean的参数转成采购成功后的需要上传的tradebean
     *
     * @param procurementSku
     * @return
     */
    public static List<HttpProSku> parseSku2HttpBean(List<SkuBean> procurementSku) {
        // A null input gives null rather than an empty list; otherwise each SkuBean yields one
        // HttpProSku that carries its retail price as c_price and its SKU id.
        List<HttpProSku> tradeBeans = null;
        if (procurementSku == null) {
            tradeBeans = null;
        } else {
            tradeBeans = new ArrayList<>();
            for (SkuBean skuBean : procurementSku) {
                HttpProSku tradeBean = new HttpProSku();
                tradeBean.setC_price(skuBean.getRetail_price());
                tradeBean.setSku_id(skuBean.getSku_id());
                tradeBeans.add(tradeBean);

            }
        }
        return tradeBeans;
    }
    /**
     * 获取价格范围  已处理分销价小于vip价的bug
     */
    public static double[] getPriceRange(SkuBean bean) {
        double[] result = null;
        if (bean == null) {
            result = null;
        } else {
            // The lower bound is raised to the VIP price: a minimum retail of 8, a VIP price of 10
            // and a maximum of 15 give {10, 15}. The upper bound is not adjusted, so a VIP price
            // above the maximum yields a lower bound above the upper one.
            double vip = Utils.str2Double(bean.getVip_priceBySpliteRule());
            double minDouble = Utils.str2Double(bean.getMin_retail_price());
            double maxDouble = Utils.str2Double(bean.getMax_retail_price());
            minDouble = Math.max(minDouble, vip);
            result = new double[]{minDouble, maxDouble};
        }
        return result;
    }

    public static String getPriceRangeStr(SkuBean bean) {
        double[] priceranges = getPriceRange(bean);
        String priceRangeStr = "";
        // getPriceRange returns null only for a null bean and two values otherwise, so the empty
        // string comes back only for a null bean; in every other case both ends pass through
        // Utils.getPriceValue and are joined with a hyphen.
        if (priceranges == null || priceranges != null && priceranges.length != 2)
            return priceRangeStr;
        String minPrice = Utils.getPriceValue(priceranges[0] + "");
        String maxPrice = Utils.getPriceValue(priceranges[1] + "");
        priceRangeStr = minPrice + "-" + maxPrice;
        return priceRangeStr;
    }
}

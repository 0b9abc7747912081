/*
 * Turns a product's option definitions and SKUs into selectable categories, and computes prices
 * from SKUs. parseProductBeans builds one category per option and groups SKUs under items by their
 * value for that option. getSelectedCategoryItem narrows the SKU set to those shared by every
 * chosen item. getPriceBySkus totals retail and VIP prices by quantity. getPriceRange derives a
 * min/max retail range, which getPrice then uses to clamp a price.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductOptionArr;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProductInfoLogic {
    private static final String TAG = "Logic";
    /**
     * Returns null when the product or its option list is null. Returns an empty list when sku_arr
     * is null, because no category is added.
     */
    public static List<CategoryBean> parseProductBeans(ProductBean productBean){
        if(productBean == null){
            return null;
        }
        List<ProductOptionArr> product_arr = productBean.getProduct_option_arr();
        if(product_arr == null){
            return null;
        }
        List<SkuBean> skuBeanList = productBean.getSku_arr();
        List<CategoryBean> productsMap = new ArrayList<>();
        for(ProductOptionArr option : product_arr){
            // The option's position, not its index in the list, picks which SKU option field
            // getItemName reads.
            int categoryId = option.getPosition();
            String categoryName = option.getName();
            if(skuBeanList != null){
                CategoryBean categoryBean = new CategoryBean();
                // The ids are random, so categories and items get new ids on every call and can't
                // be matched across calls.
                categoryBean.setCategoryId(String.valueOf(UUID.randomUUID()));
                categoryBean.setCategoryName(categoryName);
                List<CategoryItem> categoryItems = new ArrayList<>();
                categoryBean.setCagetoryItem(categoryItems);
                // De-duplicates items by name within one category while categoryItems keeps them
                // in first-seen order. For example, SKUs with option1 red, blue, red give items
                // red (2 SKUs) and blue (1 SKU).
                Map<String, CategoryItem> keySet = new HashMap<>();
                for(SkuBean skuBean : skuBeanList){
                    String itemName = getItemName(categoryId, skuBean);
                    if(!TextUtils.isEmpty(itemName)) {
                        CategoryItem categoryItem = null;
                        if (keySet.containsKey(itemName)) {
                            categoryItem = keySet.get(itemName);
                        } else {
                            categoryItem = new CategoryItem();
                            categoryItem.setItemId(String.valueOf(UUID.randomUUID()));
                            categoryItem.setName(itemName);
                            keySet.put(itemName, categoryItem);
                            categoryItems.add(categoryItem);
                        }
                        categoryItem.addSkuid(skuBean.getSku_id());
                        categoryItem.addSkuBean(skuBean);
                    }
                }
                productsMap.add(categoryBean);
            }
        }
        return productsMap;
    }

    /**
     * SKUs with num 0 are skipped. An empty list gives {0, 0}, and a null list gives null.
     */
    public static Double[] getPriceBySkus(List<SkuBean> skuBeanList){
        if(skuBeanList == null){
            return null;
        }
        double t_price = 0;
        double t_vip = 0;
        for(SkuBean skuBean : skuBeanList){
            if(skuBean.getNum() != 0) {
                double retailPrice = Utils.str2Double(skuBean.getRetail_price());
                double vip_price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
                double real_price = skuBean.getReal_price();
                // The VIP total uses the lower of real_price and the split-rule VIP price. For
                // example, retail "10", VIP "8", real 7 and num 2 add 20 to the retail total and
                // 14 to the VIP total.
                double m_price = Math.min(real_price, vip_price);
                long num = skuBean.getNum();
                retailPrice *= num;
                vip_price = m_price * num;
                t_price += retailPrice;
                t_vip += vip_price;
            }
        }
        return new Double[]{t_price, t_vip};
    }

    /**
     * Maps an option position to the SKU's option field; any unlisted position yields the
     * fallback name.
     */
    private static String getItemName(int categoryId, SkuBean skuBean){
        // Positions 0 to 3 map to option1 to option4.
        String itemName = "";
        if(categoryId == 0){
            itemName = skuBean.getOption1();
        }else if (categoryId == 1){
            itemName = skuBean.getOption2();
        }else if (categoryId == 2){
            itemName = skuBean.getOption3();
        }else if (categoryId == 3){
            itemName = skuBean.getOption4();
        }
        if(TextUtils.isEmpty(itemName)){
            itemName = "默认";
        }
        return itemName;
    }

    /**
     * The first item's SKU list seeds the result, and each later item narrows it with
     * ListUtils.getInterSectionBean. A null or empty input gives null.
     */
    public static List<SkuBean> getSelectedCategoryItem(List<CategoryItem> list){
        if(list == null){
            return null;
        }
        List<SkuBean> tmpSkubeans = null;
        for(CategoryItem categoryItem : list){
            List<SkuBean> listSkuBean = categoryItem.getSkuBean();
            if(tmpSkubeans == null){
                tmpSkubeans = listSkuBean;
            }else{
                tmpSkubeans = ListUtils.getInterSectionBean(tmpSkubeans, listSkuBean);
            }
        }
        return tmpSkubeans;
    }

    public static Double[] getPriceRange(ProductBean productBean){
        if(productBean == null){
            return null;
        }
        List<SkuBean> listSkuBeans = productBean.getSku_arr();
        if(listSkuBeans == null){
            return null;
        }
        double max_price = 0;
        // -1 marks the minimum as unset, so the first SKU always sets it. An empty SKU list
        // returns {-1, 0}.
        double min_price = -1;
        for (SkuBean skuBean : listSkuBeans){
            double sku_max_price = Utils.str2Double(skuBean.getMax_retail_price());
            double sku_min_price = Utils.str2Double(skuBean.getMin_retail_price());
            double real_price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            // A SKU's lower bound is raised to its VIP price whenever the VIP price is higher.
            sku_min_price = Math.max(real_price, sku_min_price);
            // -1 means no upper limit
            if(sku_max_price == -1){
                // Integer.MAX_VALUE stands in for unbounded, and no finite maximum can exceed it.
                // It is turned back into -1 at the end. For example, maxima 50 and -1 give an
                // upper bound of -1.
                max_price = Integer.MAX_VALUE;
            }
            if(sku_max_price > max_price){
                max_price = sku_max_price;
            }
            if(sku_min_price < min_price || min_price == -1){
                min_price = sku_min_price;
            }

        }
        Double[] range_price = new Double[]{min_price, max_price};
        if(range_price[1] == Integer.MAX_VALUE){
            range_price[1] = -1d;
        }
        return range_price;
    }

    /**
     * Clamps price to the range, e.g. 5 with {10, 20} gives 10. An upper bound of -1 is
     * treated as unbounded.
     */
    public static double getPrice(double price, double[] range_price){
        // range_price needs at least two elements. Only the upper bound has an unbounded marker.
        if(price < range_price[0]){
            return range_price[0];
        }
        if(range_price[1] != -1 && price > range_price[1]){
            return range_price[1];
        }
        return price;
    }
}

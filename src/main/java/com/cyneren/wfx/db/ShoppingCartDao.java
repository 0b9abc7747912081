/*
 * Keeps the current shop's cart as ItemDaoBean rows in the local database. Each row's type is the
 * shop id plus a fixed suffix, its itemId is the SKU id, and its item is the JSON of a one-SKU
 * ShoppingCartBean. Adding reads any stored row for the SKU, sums the numbers and writes the row
 * back. Reading, counting and removing select by the same type. The type comes from the shop id
 * stored in preferences at each call, so changing that shop id changes which rows every method
 * sees.
 */
package com.cyneren.wfx.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart of the current shop, kept in the account's local database: one row per SKU,
 * holding a ShoppingCartBean with that one SKU and its number. Adding a SKU that is already in
 * the cart adds to its number.
 */
public class ShoppingCartDao {

    private static final String TAB_SHOPPING_CART = "tab_shopping_cart";

    private final DbDao dbDao;

    public ShoppingCartDao(Context context) {
        dbDao = DbDao.getInstance(false);
    }

    public void addShoppingBean(ShoppingCartBean shoppingCartBean) {
        if (shoppingCartBean == null || shoppingCartBean.sku_arr == null) {
            return;
        }
        // Taken once, so every SKU of this call is filed under the same shop.
        String cartType = getCartType();
        for (SkuBean sku : shoppingCartBean.sku_arr) {
            // The SKU id is the row key, so a SKU without one cannot be stored.
            if (sku == null || TextUtils.isEmpty(sku.getSku_id())) {
                continue;
            }
            try {
                ItemDaoBean stored = dbDao.getDBUtils().findFirst(Selector.from(ItemDaoBean.class)
                        .where("type", "=", cartType).and("itemId", "=", sku.getSku_id()));
                // Example: stored number 2 plus a new number 3 saves a row with number 5.
                long num = sku.getNum();
                if (stored != null && !TextUtils.isEmpty(stored.getItem())) {
                    ShoppingCartBean old = JSON.parseObject(stored.getItem(), ShoppingCartBean.class);
                    // Only the first SKU is read, because every row is written with exactly one
                    // SKU.
                    if (old != null && old.sku_arr != null && !old.sku_arr.isEmpty()) {
                        num += old.sku_arr.get(0).getNum();
                    }
                }
                // The summed number is set on the clone, not on the caller's SKU.
                SkuBean entrySku = sku.clone();
                entrySku.setNum(num);
                ShoppingCartBean entry = new ShoppingCartBean();
                entry.shop_id = shoppingCartBean.shop_id;
                entry.supplier_id = shoppingCartBean.supplier_id;
                entry.team_id = shoppingCartBean.team_id;
                entry.published = shoppingCartBean.published;
                entry.sku_arr = new ArrayList<SkuBean>();
                entry.sku_arr.add(entrySku);

                ItemDaoBean itemDaoBean = new ItemDaoBean();
                itemDaoBean.setType(cartType);
                itemDaoBean.setItemId(sku.getSku_id());
                itemDaoBean.setItem(JSON.toJSONString(entry));
                // The row id is type:itemId, so this replaces the SKU's earlier row.
                dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
            } catch (Exception e) {
                MLog.printStackTrace(e);
            }
        }
    }

    /**
     * How many different SKUs the cart holds.
     */
    public int getShoppingCount() {
        try {
            List<ItemDaoBean> items = dbDao.getDBUtils().findAll(Selector.from(ItemDaoBean.class)
                    .where("type", "=", getCartType()));
            // Counts rows, not numbers: one SKU with number 5 counts as 1.
            return items == null ? 0 : items.size();
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return 0;
        }
    }

    /**
     * The cart entries, one per SKU.
     */
    public List<ShoppingCartBean> getShoppingBeans() {
        List<ShoppingCartBean> beans = new ArrayList<ShoppingCartBean>();
        try {
            List<ItemDaoBean> items = dbDao.getDBUtils().findAll(Selector.from(ItemDaoBean.class)
                    .where("type", "=", getCartType()));
            if (items != null) {
                for (ItemDaoBean item : items) {
                    ShoppingCartBean bean = JSON.parseObject(item.getItem(), ShoppingCartBean.class);
                    // Rows that do not parse to an entry holding a SKU are left out.
                    if (bean != null && bean.sku_arr != null && !bean.sku_arr.isEmpty()) {
                        beans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return beans;
    }

    /**
     * Takes the SKU out of the cart.
     */
    public void removeShoppingBean(String sku_id) {
        // Builds the same type:itemId id that addShoppingBean saves under, so deleteById finds
        // that row.
        ItemDaoBean key = new ItemDaoBean();
        key.setType(getCartType());
        key.setItemId(sku_id);
        try {
            dbDao.getDBUtils().deleteById(ItemDaoBean.class, key.getId());
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    private String getCartType() {
        // Example: shop id 12 gives 12tab_shopping_cart, so rows of other shops stay stored but
        // are never selected.
        return PreferenceUtil.getInstance().getShopId() + TAB_SHOPPING_CART;
    }
}

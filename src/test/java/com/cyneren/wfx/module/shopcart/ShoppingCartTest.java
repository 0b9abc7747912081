/*
 * Goes from the goods tab's product list to a product's order sheet and adds the chosen sku to the
 * cart. It then opens the cart from the same tab's bar button and checks the cart line that is
 * shown. The test depends on the list's second row being the 18cm product priced 109.00.
 */
package com.cyneren.wfx.module.shopcart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.product.ProductHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A product's order sheet puts its sku in the cart, which the goods tab's cart button shows. */
@RunWith(AppTestRunner.class)
public class ShoppingCartTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void addedSkuShowsInTheCart() {
        Activity main = ProductHost.goodsTab();
        // The list sits inside a PullToRefreshListView, so its rows are reached through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        // edit01 on the second row opens that product's order sheet.
        ProductHost.row(list, 1).findViewById(R.id.edit01).performClick();
        Activity sheet = AppHost.nextActivity(2000);
        // The pump lets the sheet's pending work finish before the add button is pressed.
        AppHost.pump(1000);
        sheet.findViewById(R.id.btn_add_shop_cart).performClick();
        AppHost.pump(500);
        assertTrue(ShadowToast.showedToast("添加成功"));

        main.findViewById(R.id.tv_bar_right_cart).performClick();
        Activity cart = AppHost.nextActivity(2000);
        assertTrue(cart instanceof ShoppingCartActivity);
        String shown = AppHost.visibleText(cart);
        // The cart line must show the sku's "18cm" option, and its price and quantity as "109.00 x
        // 1".
        assertTrue(shown, shown.contains("18cm") && shown.contains("109.00 x 1"));
    }
}

/*
 * Checks the pre-stock link: it must open PreStoreProductAllActivity, list only the products that
 * pre-stock account can buy, and send a row click straight to OrderMainActivity with the product
 * id.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A pre-stock link lists what the pre-stock account buys; a row goes straight to ordering. */
@RunWith(AppTestRunner.class)
public class PreStoreProductAllTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void preStockLinkListsItsProductsForOrdering() {
        Activity main = ProductHost.login();
        // The query names the supplier 30001 and the pre-stock account 56001 that the list is
        // built for.
        WebViewProcessHelper.processInnerUrl(null, main, "ylwfx:prestoregoods:supplier_id=30001&prestore_id=56001", new BaseWebViewProcess());
        Activity prestore = AppHost.nextActivity(2000);
        assertTrue(prestore instanceof PreStoreProductAllActivity);
        AppHost.pump(1000);
        assertTrue(AppHost.visibleText(prestore).contains("可购买商品"));
        ListView list = ((PullToRefreshListView) prestore.findViewById(R.id.p_gridview)).getRefreshableView();
        // Two of the three seeded products come back, so the basket is not among what this account
        // can buy.
        assertEquals("铸铁小炖锅\n亚麻餐垫两件套\n", ProductHost.titles(list));

        // The second row, 亚麻餐垫两件套, must open ordering for product 60003.
        ProductHost.row(list, 1).performClick();
        // The started intent is read from the application shadow, so only its target class and
        // extras are checked.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderMainActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("60003", order.getStringExtra("key_product_id"));
    }
}

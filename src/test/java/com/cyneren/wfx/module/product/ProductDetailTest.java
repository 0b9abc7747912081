/*
 * Checks the path from a goods row to the product detail page and on to forwarding, and that a
 * sold-out product disables selling. The detail page is a WebView, so its loaded URL is read from
 * the Robolectric shadow. The share icon serves as the sell button.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/** A product row opens its detail page, whose sell button leads to forwarding it. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void rowOpensDetailThenForward() {
        Activity main = ProductHost.goodsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        ProductHost.row(list, 1).performClick();
        Activity detail = AppHost.nextActivity(2000);
        assertTrue(detail instanceof ProductDetailActivity);
        // Row 1 is product 60002, so the detail page loads that product's show page.
        assertEquals("http://m.vendor.example/apps/show/60002",
                shadowOf((WebView) detail.findViewById(R.id.wv_view)).getLastLoadedUrl());
        // The icon is enabled while the product has stock; the second test turns it off by zeroing
        // the quantity.
        assertTrue(detail.findViewById(R.id.iv_share).isEnabled());

        detail.findViewById(R.id.iv_share).performClick();
        Activity forward = AppHost.nextActivity(2000);
        assertTrue(forward instanceof CreateForwardActivity);
        // The forward screen must name the same product as row 1, 铸铁小炖锅.
        assertTrue(AppHost.visibleText(forward).contains("铸铁小炖锅"));
    }

    @Test
    public void soldOutProductCannotBeSold() {
        // The quantity is written as a quoted string before the tab loads, so the detail page
        // opens on a sold-out product.
        Standin.put("$.products[1].quantity", "\"0\"");
        Activity main = ProductHost.goodsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        ProductHost.row(list, 1).performClick();
        Activity detail = AppHost.nextActivity(2000);
        // With no stock, the sell icon stays disabled.
        assertFalse(detail.findViewById(R.id.iv_share).isEnabled());
    }
}

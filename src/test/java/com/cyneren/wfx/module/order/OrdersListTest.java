/*
 * Checks the shop's order list and its search. Tab 1 lists the orders waiting for payment, with
 * their count in the tab title. A search by receiver name returns only that receiver's orders.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.StableSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The shop's orders by status tab, and the order search by receiver. */
@RunWith(AppTestRunner.class)
public class OrdersListTest {

    private Activity main;

    @Before
    public void reset() {
        AppHost.freshInstall();
        main = OrderHost.main();
    }

    @Test
    public void pendingTabListsTheOrdersWaitingForPayment() {
        UiHelper.startMyOrder(main, 1);
        Activity orders = AppHost.nextActivity(3000);
        // The test waits for the tab title with its count of 2, since the list loads after the
        // activity opens.
        String text = OrderHost.await(orders, "待支付 (2)");
        assertTrue(text.contains("待支付 (2)"));
        assertTrue(text.contains("陈明"));
    }

    @Test
    public void searchFindsOrdersByReceiver() {
        UiHelper.startMyOrder(main, 0);
        Activity orders = AppHost.nextActivity(3000);
        // The right title button of the list opens the search screen.
        OrderHost.click(orders, R.id.tv_bar_right_title);
        Activity search = AppHost.nextActivity(3000);
        ((StableSearchView) search.findViewById(R.id.defaultSearchBarView)).getSearchSrcTextView().setText("陈明");
        OrderHost.click(search, R.id.confirmBtn);
        String text = OrderHost.await(search, "铸铁小炖锅");
        assertTrue(text.contains("亚麻餐垫两件套"));
        assertTrue(text.contains("铸铁小炖锅"));
        // The receiver's two orders are found, and a product ordered only by others is absent.
        assertFalse(text.contains("竹纤维收纳篮"));
    }
}

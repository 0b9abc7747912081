/*
 * Opens the after-sale list directly and checks that the order with a refunded item appears with
 * its status and price. Tapping the item then opens that order's detail, trade 90006.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The after-sale list: the orders with items in refund, a tap opens the order. */
@RunWith(AppTestRunner.class)
public class RefundTradeTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void refundsAreListedAndOpenTheirOrder() {
        Activity main = OrderHost.main();
        // The list is started with a plain intent; no UiHelper method is used for it.
        main.startActivity(new Intent(main, RefundTradeActivity.class));
        Activity refunds = AppHost.nextActivity(3000);
        // The test waits for the product name, because the list fills after the activity opens.
        String text = OrderHost.await(refunds, "铸铁小炖锅");
        assertTrue(text.contains("待商家处理"));
        assertTrue(text.contains("￥129.00"));

        OrderHost.click(refunds, "铸铁小炖锅");
        Activity detail = AppHost.nextActivity(3000);
        assertTrue(detail instanceof OrderDetailActivity);
        // The tap passes the order's trade id to the detail screen.
        assertEquals("90006", detail.getIntent().getStringExtra("trade_id"));
    }
}

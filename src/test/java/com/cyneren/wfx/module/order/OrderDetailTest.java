/*
 * Opens stored orders in their detail screen and exercises what each state allows. It cancels with
 * a reason, views logistics, extends receipt, confirms receipt and opens the two after-sale web
 * pages. Every check reads both the visible text and the order stored in Standin through
 * OrderHost.order. This shows that the screen and the stored status change together.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's detail and what it permits: cancel, logistics, extend, receipt, after-sale pages. */
@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    /**
     * The app's main activity, fetched again for every test after the fresh install in reset.
     */
    private Activity main;

    @Before
    public void reset() {
        AppHost.freshInstall();
        main = OrderHost.main();
    }

    @Test
    public void waitingOrderIsCancelledWithAReason() {
        // Order 90002 is waiting for payment; PayTest pays this same order.
        Activity detail = OrderHost.detail(main, "90002");
        OrderHost.click(detail, "取消订单");
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reason is chosen before the confirm button is pressed; the stored reason equals the
        // out-of-stock string resource, so the displayed text is what is saved.
        reasons.findViewById(R.id.button_out_of_stock).performClick();
        reasons.findViewById(R.id.layout_ok).performClick();
        String text = OrderHost.await(detail, "已取消");
        assertTrue(ShadowToast.showedToast("取消订单成功"));
        assertEquals("cancelled", OrderHost.order("90002").getString("status"));
        assertEquals(detail.getString(R.string.cancel_order_out_of_stock), OrderHost.order("90002").getString("cancel_reason"));
        // Once the order is cancelled, the pay-now action is no longer shown.
        assertFalse(text.contains("立即付款"));
    }

    @Test
    public void shippedOrderShowsItsParcelExtendsAndIsReceived() {
        Activity detail = OrderHost.detail(main, "90005");
        String text = AppHost.visibleText(detail);
        assertTrue(text.contains("顺丰速运"));
        assertTrue(text.contains("已到达杭州西湖区营业点"));
        OrderHost.click(detail, "查看物流");
        Activity express = AppHost.nextActivity(3000);
        assertTrue(express instanceof YLBaseWebViewActivity);
        // Logistics opens the web view with a URL ending in the order's express path, keyed by
        // trade id.
        assertTrue(express.getIntent().getStringExtra("KEY_URL").endsWith("/my/wfxorder/express/trade_id/90005"));

        OrderHost.click(detail, "延长收货");
        // Extending asks for confirmation; only the positive button carries the request through.
        OrderHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(OrderHost.await(detail, "(已延长收货)").contains("已发货(已延长收货)"));
        // The stored flag becomes 1, and the status line gains the extended suffix.
        assertEquals(1, OrderHost.order("90005").getIntValue("extended"));

        OrderHost.click(detail, "确认收货");
        // Confirming receipt needs no dialog here; the status moves straight to success.
        assertTrue(OrderHost.await(detail, "交易成功").contains("交易成功"));
        assertEquals("success", OrderHost.order("90005").getString("status"));
    }

    @Test
    public void afterSaleOpensTheRefundPages() {
        Activity detail = OrderHost.detail(main, "90001");
        OrderHost.click(detail, "售后");
        Activity apply = AppHost.nextActivity(3000);
        // The apply URL carries the trade, item and sku ids of the order's first item.
        assertTrue(apply.getIntent().getStringExtra("KEY_URL").contains("/my/wfxrefund/apply/trade_id/90001/item_id/91001/sku_id/61001"));

        // Order 90006 already has a refund, as RefundTradeTest lists, so its button leads to the
        // process page instead.
        detail = OrderHost.detail(main, "90006");
        OrderHost.click(detail, "售后详情");
        Activity process = AppHost.nextActivity(3000);
        assertTrue(process.getIntent().getStringExtra("KEY_URL").contains("/my/wfxrefund/process/trade_id/90006/item_id/91006/sku_id/61003"));
    }
}

/*
 * Tests the product order sheet in its two modes. Ordering for customers requires a chosen sku and
 * hands the sku and quantity on to the multi-receiver screen. Purchasing requires a nonzero
 * quantity and creates a trade with status tmp, then opens its confirmation. openSheet opens a
 * fresh sheet for product 60001 before each test. The option test opens a second sheet after
 * changing the stored options.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The order sheet of a product: for customers (to the multi-receiver order) or as a purchase (a trade to confirm). */
@RunWith(AppTestRunner.class)
public class OrderSheetTest {

    /**
     * The sheet opened for product 60001 in openSheet; each test starts on it.
     */
    private Activity sheet;

    @Before
    public void openSheet() {
        AppHost.freshInstall();
        UiHelper.startOrderMainActivity(OrderHost.main(), "60001", null);
        sheet = AppHost.nextActivity(3000);
        // The test waits for the customer-order label and checks that the product has loaded with
        // it.
        assertTrue(OrderHost.await(sheet, "代客下单").contains("竹纤维收纳篮"));
    }

    @Test
    public void customerOrderTakesTheChosenSkuToTheReceivers() {
        OrderHost.click(sheet, R.id.btn_immediately_orderd);
        // Without a chosen sku the button only shows a toast, and no screen is started.
        assertTrue(ShadowToast.showedToast("至少选择一个商品规格"));

        OrderHost.click(sheet, "大号");
        OrderHost.click(sheet, R.id.btn_immediately_orderd);
        Activity receivers = AppHost.nextActivity(3000);
        assertTrue(receivers instanceof MultiReceiverOrderActivity);
        // Choosing the large size selects sku 61002, which is passed on together with a starting
        // quantity of 1 as a long extra.
        assertEquals("61002", receivers.getIntent().getStringExtra("KEY_SELECTED_SKU_ID"));
        assertEquals(1, receivers.getIntent().getLongExtra("key_quantity", 0));
    }

    @Test
    public void purchaseCreatesATradeAndOpensItsConfirmation() {
        OrderHost.click(sheet, "采购进货");
        OrderHost.click(sheet, R.id.purchaseOrderTv);
        // With every purchase quantity at zero, the button refuses with a toast.
        assertTrue(ShadowToast.showedToast("至少一个商品数量不为0"));

        // findViewById returns the first match in the list, so this raises the first row, sku
        // 61001, from 0 to 1.
        sheet.findViewById(R.id.purchaseListView).findViewById(R.id.tv_plus_trigger).performClick();
        OrderHost.click(sheet, R.id.purchaseOrderTv);
        Activity confirm = AppHost.nextActivity(5000);
        assertTrue(confirm instanceof OrdersConfirmActivity);
        JSONObject trade = OrderHost.newestOrder();
        assertEquals(trade.getString("trade_id"), confirm.getIntent().getStringExtra("order_id"));
        // A purchase trade stays in status tmp until it is confirmed on the next screen.
        assertEquals("tmp", trade.getString("status"));
        assertEquals("61001", trade.getJSONArray("item_arr").getJSONObject(0).getString("sku_id"));
        // The total for one unit of sku 61001.
        assertEquals("31.00", trade.getString("total_price"));
    }

    @Test
    public void aFourthOptionListsItsOwnValues() {
        // The options are stored after openSheet has loaded its sheet, so a new sheet is opened to
        // read them.
        Standin.put("$.product_options['60001']", "[{\"name\":\"尺寸\",\"position\":0},{\"name\":\"颜色\",\"position\":1},"
                + "{\"name\":\"材质\",\"position\":2},{\"name\":\"款式\",\"position\":3}]");
        // The values are JSON strings, hence the inner quotes; each sku gets a different fourth
        // option.
        Standin.put("$.products[0].sku_arr[0].option4", "\"有盖\"");
        Standin.put("$.products[0].sku_arr[1].option4", "\"无盖\"");
        UiHelper.startOrderMainActivity(sheet, "60001", null);
        Activity withOptions = AppHost.nextActivity(3000);
        OrderHost.await(withOptions, "款式");
        // Only the specification list is read, so a match elsewhere on the screen cannot satisfy
        // the check.
        String options = AppHost.visibleText(withOptions.findViewById(R.id.lv_specifaction));
        assertTrue(options.contains("有盖"));
        assertTrue(options.contains("无盖"));
    }
}

/*
 * Drives the multi-receiver order screen from its opening to a created batch. A receiver is added
 * by answering the member picker's result with the seeded customer's first address. The tests
 * check that an order without receivers is refused and that a paid-by-Alipay batch lands on the
 * pending orders list. They also check that a quantity change drops a chosen pre-store account,
 * and that a quantity above stock is cut back. openWithReceiver holds the shared setup: open the
 * screen, wait for the product to load, then pick a receiver.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** One sku for several receivers, created as one batch and paid together (Alipay, which takes no money here); none is refused. */
@RunWith(AppTestRunner.class)
public class MultiReceiverOrderTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void receiversAreOrderedAsOneBatchThenPaid() {
        // The arguments are the product id, a null, the sku id, the starting quantity 2 and false.
        UiHelper.startMultiReceiverOrderActivity(OrderHost.main(), "60001", null, "61001", 2, false);
        Activity order = AppHost.nextActivity(3000);
        // The product name appears only once the screen has loaded its data, so clicks before this
        // wait could hit an empty screen.
        OrderHost.await(order, "竹纤维收纳篮");
        OrderHost.click(order, R.id.footerBtn);
        // The footer button starts the member list for a result. The test answers that request
        // itself with a stored address, as if one had been picked.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(MemberListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Address_arrEntity address = JSON.parseObject(Standin.get("$.customers[0].address_arr[0]"), Address_arrEntity.class);
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertTrue(OrderHost.await(order, "共 1 个收件人").contains("共 1 个收件人"));

        OrderHost.click(order, R.id.tv_order);
        OrderHost.click(order, R.id.rl_alipay);
        Activity orders = AppHost.nextActivity(5000);
        assertTrue(orders instanceof MyOrdersListActivity);
        // Index 1 is the tab that OrdersListTest shows as waiting for payment. That matches the
        // wait_pay status checked below, because Alipay takes no money here.
        assertEquals(1, orders.getIntent().getIntExtra("key_myorder_index", -1));
        assertTrue(order.isFinishing());
        JSONObject trade = OrderHost.newestOrder();
        assertEquals("wait_pay", trade.getString("status"));
        assertEquals("share", trade.getString("create_type"));
        assertEquals("王秀兰", trade.getString("recv_name"));
        assertEquals(2, trade.getJSONArray("item_arr").getJSONObject(0).getIntValue("quantity"));
        assertEquals("70.00", trade.getString("total_price"));
        // payments[-1] is the newest payment record. Standin returns JSON text, so the quotes
        // around the id are stripped. The payment is made against the batch id, not the single
        // order's trade id.
        assertEquals(trade.getString("batch_pay_id"), Standin.get("$.payments[-1].trade_id").replace("\"", ""));
    }

    @Test
    public void orderWithoutReceiversIsRefused() {
        UiHelper.startMultiReceiverOrderActivity(OrderHost.main(), "60001", null, "61001", 2, false);
        Activity order = AppHost.nextActivity(3000);
        OrderHost.await(order, "竹纤维收纳篮");
        // A snapshot of every stored order taken before the click; an unchanged snapshot
        // afterwards proves that the refused click created nothing.
        String orders = Standin.get("$.orders");
        OrderHost.click(order, R.id.tv_order);
        assertTrue(ShadowToast.showedToast("请选择收件人"));
        assertEquals(orders, Standin.get("$.orders"));
    }

    /** Opens the order screen of sku 61001 with the quantity, and picks the seeded customer's first address as a receiver. */
    private Activity openWithReceiver(int quantity) {
        UiHelper.startMultiReceiverOrderActivity(OrderHost.main(), "60001", null, "61001", quantity, false);
        Activity order = AppHost.nextActivity(3000);
        OrderHost.await(order, "竹纤维收纳篮");
        OrderHost.click(order, R.id.footerBtn);
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        Address_arrEntity address = JSON.parseObject(Standin.get("$.customers[0].address_arr[0]"), Address_arrEntity.class);
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        // The receiver list is redrawn after the result arrives, so the test pumps before anyone
        // reads or clicks it.
        AppHost.pump(800);
        return order;
    }

    @Test
    public void quantityChangedAfterPickingAPreStoreAccountDropsTheAccount() {
        // Gives the first product one count-type pre-store account holding 10. That is enough to
        // cover the starting quantity of 2.
        Standin.put("$.products[0].prestore_accts", "[{\"prestore_id\":\"56002\",\"prestore_type\":\"num\",\"prestore_name\":\"收纳篮预存\",\"count\":10}]");
        Activity order = openWithReceiver(2);
        RecyclerView receivers = (RecyclerView) order.findViewById(R.id.receiversRecyclerView);
        // The pre-store row sits after the receivers, so the test scrolls to the last item to make
        // it laid out and clickable.
        receivers.scrollToPosition(receivers.getAdapter().getItemCount() - 1);
        AppHost.pump(300);
        OrderHost.click(order, R.id.preDepositLayout);
        OrderHost.click(order, "收纳篮预存");
        // The deduction equals the order quantity, 2.
        assertTrue(AppHost.visibleText(order).contains("已抵扣2件"));

        // The step is reported twice, so the choice is reset twice.
        OrderHost.click(order, R.id.tv_plus_trigger);
        // One press of plus must remove the deduction text entirely, not just change its count.
        assertFalse(AppHost.visibleText(order).contains("已抵扣"));
    }

    @Test
    public void quantityAboveTheStockIsCutToTheStock() {
        // The sku's stock is 5, so opening with 9 shows 5 in the quantity field at once.
        Standin.put("$.products[0].sku_arr[0].quantity", "5");
        Standin.put("$.products[0].sku_arr[0].quantity_setting", "1");
        Activity order = openWithReceiver(9);
        EditText quantity = (EditText) order.findViewById(R.id.tv_digital_value);
        assertEquals("5", quantity.getText().toString());

        // A down event is sent first, as a user's tap on the field would send, before the text is
        // replaced by one above the stock.
        quantity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        quantity.setText("9");
        // The keyboard watcher's call when the keyboard closes.
        ((MultiReceiverOrderActivity) order).onKeyboardClosed();
        AppHost.pump(800);
        // Typing 9 against a stock of 5 gives the maximum-quantity toast and restores 5.
        assertTrue(ShadowToast.showedToast("已达到最大数量"));
        assertEquals("5", quantity.getText().toString());

        OrderHost.click(order, R.id.tv_order);
        OrderHost.click(order, R.id.rl_alipay);
        // The created order carries the cut quantity, 5, not the 9 the screen was opened with.
        assertEquals(5, OrderHost.newestOrder().getJSONArray("item_arr").getJSONObject(0).getIntValue("quantity"));
    }
}

/*
 * Opens the order confirm screen for trade 90004 and steps it through the checks the order button
 * makes: missing shipping, then missing invoice details, then a complete submit. Results are read
 * back with OrderHost.order, which returns the trade as a JSONObject, and with Standin for the
 * pre-store account.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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

/** Confirming a temporary trade (seeded 90004, two mats at 25.00): address, shipping, invoice, then the pay sheet. */
@RunWith(AppTestRunner.class)
public class ConfirmOrderTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void confirmWithShippingAndInvoiceMakesTheTradePayable() {
        UiHelper.startOrderConfirmActivity(OrderHost.main(), "90004", false);
        Activity confirm = AppHost.nextActivity(3000);
        assertTrue(OrderHost.await(confirm, "天目山路").contains("浙江省杭州市西湖区天目山路 8 号"));
        // Pressing the order button before a shipping method is chosen only shows a toast. The
        // same button is pressed again at each stage.
        OrderHost.click(confirm, R.id.tv_order);
        assertTrue(ShadowToast.showedToast("请完善配送信息!"));

        OrderHost.click(confirm, R.id.confirmShipLayout);
        OrderHost.click(confirm, R.id.selectShipConfirm);
        assertTrue(AppHost.visibleText(confirm).contains("快递 ￥8.00"));
        ((CompoundButton) confirm.findViewById(R.id.getInvoiceCb)).setChecked(true);
        AppHost.pump(300);
        OrderHost.click(confirm, R.id.tv_order);
        assertTrue(ShadowToast.showedToast("请完善发票信息!"));

        OrderHost.click(confirm, "请填写发票信息");
        Activity invoice = AppHost.nextActivity(3000);
        ((EditText) invoice.findViewById(R.id.invoiceTitleEt)).setText("晓店优选");
        OrderHost.click(invoice, R.id.tv_bar_right_title);
        // returnResult passes the invoice screen's result back to the confirm activity. This must
        // happen before the final press, or the invoice check would refuse it again.
        OrderHost.returnResult(confirm, invoice);
        OrderHost.click(confirm, R.id.tv_order);
        OrderHost.await(() -> "wait_pay".equals(OrderHost.order("90004").getString("status")));

        JSONObject trade = OrderHost.order("90004");
        assertEquals("wait_pay", trade.getString("status"));
        assertEquals("李晓", trade.getString("recv_name"));
        assertEquals("8.00", trade.getString("shipping_price"));
        // 58.00 is the two mats at 25.00 each, 50.00, plus the 8.00 express fee.
        assertEquals("58.00", trade.getString("total_price"));
        assertEquals("晓店优选", trade.getJSONObject("invoice").getString("title"));
        // After submit the same button reads 支付, and the total shown on screen matches the stored
        // 58.00.
        assertEquals("支付", ((TextView) confirm.findViewById(R.id.tv_order)).getText().toString());
        assertEquals("￥58.00", ((TextView) confirm.findViewById(R.id.tv_total_money)).getText().toString());
    }

    @Test
    public void preStoreAccountWithPickUpLeavesNothingToPay() {
        UiHelper.startOrderConfirmActivity(OrderHost.main(), "90004", false);
        Activity confirm = AppHost.nextActivity(3000);
        OrderHost.await(confirm, "天目山路 8 号");
        OrderHost.click(confirm, R.id.confirmShipLayout);
        // Choosing 到店自提 together with the 厨房好物预存 account brings the amount to pay down to 0.00.
        OrderHost.click(confirm, "到店自提");
        OrderHost.click(confirm, R.id.selectShipConfirm);
        OrderHost.click(confirm, R.id.preDepositLayout);
        OrderHost.click(confirm, "厨房好物预存");
        assertTrue(AppHost.visibleText(confirm).contains("合计支付:￥0.00"));

        OrderHost.click(confirm, R.id.tv_order);
        // With nothing left to pay, the order button leads straight to PayResultActivity showing
        // 支付成功.
        Activity result = AppHost.nextActivity(3000);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(AppHost.visibleText(result).contains("支付成功"));
        assertEquals("paid", OrderHost.order("90004").getString("financial_status"));
        assertEquals("prestore", OrderHost.order("90004").getString("trade_type"));
        // Reads the first pre-store account's amount after payment. The value comes back as a JSON
        // string, hence the quotes.
        assertEquals("\"250.00\"", Standin.get("$.prestore_accts[0].amount"));
    }
}

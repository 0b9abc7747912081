/*
 * Checks that a group-buy list command found on the clipboard fills the multi-receiver order with
 * the list's receivers. The test stores a list pattern in the configuration and puts a matching
 * command on the clipboard. It then opens the order screen, accepts the import prompt and checks
 * the import summary. Finally it orders, pays by Alipay and reads the created batch back from
 * Standin. Every test starts from AppHost.freshInstall, so the pattern stored here lasts only for
 * this test.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Standin;

/** The receivers of a group-buy (接龙) list whose command is on the clipboard are imported into the order. */
@RunWith(AppTestRunner.class)
public class JieLongImportTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void listReceiversAreImportedAndOrdered() {
        // The pattern's prefix and suffix must enclose the text placed on the clipboard below, or
        // the screen does not treat it as a list command. The value is JSON text, so its inner
        // quotes are escaped.
        Standin.put("$.conf_info.mmjlPattern",
                "[{\"prefix\":\"【接龙】\",\"suffix\":\"【复制打开】\",\"urlpath\":\"https://m.vendor.example/api/mmjl/jielong/address\"}]");
        Activity main = OrderHost.main();
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "【接龙】JL8001【复制打开】"));
        UiHelper.startMultiReceiverOrderActivity(main, "60003", null, "61004", 1, false);
        Activity order = AppHost.nextActivity(3000);
        // The prompt appears some time after the screen opens, so the test waits for it before
        // reading its message.
        OrderHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前存在3条代下单地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        OrderHost.press(DialogInterface.BUTTON_POSITIVE);
        // The import runs only after the positive button; two of the three offered addresses
        // become receivers.
        assertTrue(OrderHost.await(order, "共 2 个收件人").contains("共 2 个收件人"));
        assertEquals("成功导入2个，导入失败1个", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        OrderHost.click(order, R.id.tv_order);
        OrderHost.click(order, R.id.rl_alipay);
        AppHost.nextActivity(5000);
        // All orders paid together share one batch_pay_id, so filtering on the newest order's id
        // returns the whole batch as a JSON array.
        JSONArray batch = JSON.parseArray(Standin.get("$.orders[batch_pay_id='" + OrderHost.newestOrder().getString("batch_pay_id") + "']"));
        assertEquals(2, batch.size());
        assertEquals("赵敏", batch.getJSONObject(0).getString("recv_name"));
        assertEquals("33;3301;330106", batch.getJSONObject(0).getJSONObject("address").getString("zip_code_path"));
        // The screen was opened with quantity 1, so this expected 2 shows that an imported
        // receiver's quantity does not follow the opening quantity.
        assertEquals(2, batch.getJSONObject(0).getJSONArray("item_arr").getJSONObject(0).getIntValue("quantity"));
        assertEquals("周强", batch.getJSONObject(1).getString("recv_name"));
    }
}

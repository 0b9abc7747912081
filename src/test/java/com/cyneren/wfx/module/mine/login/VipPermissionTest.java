/*
 * Checks where paying for an order leads for a buyer whose membership waits for purchase. The
 * setup marks member 10001 of the first supplier as applying and turns the supplier's
 * authorisation on. The test pays the same order twice through the Alipay option: first it fails
 * and reaches the pay result screen, then it succeeds and reaches the VIP purchase page.
 */
package com.cyneren.wfx.module.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.pay.AlipayUtils;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MineHost;
import com.cyneren.wfx.module.order.PayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/** A buyer whose membership waits for purchase: a paid order leads to the VIP purchase page, an unpaid one never does. */
@RunWith(AppTestRunner.class)
public class VipPermissionTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
        // The value is JSON, so the status string is written with its own quotes.
        Standin.put("$.suppliers[0].members.10001.b_status", "\"apply\"");
        Standin.put("$.suppliers[0].ent_info.b_auth_open", "1");
    }

    private static Activity payWithAlipay(Activity order) {
        order.findViewById(R.id.layout_request_pay).performClick();
        // Time passes so the payment options appear before Alipay is picked.
        AppHost.pump(300);
        return MineHost.open(order, R.id.rl_alipay);
    }

    @Test
    public void onlyPaidOrderOpensVipPurchase() {
        Activity main = AppHost.login(AppHost.start(), "13800138000", "shop123456");
        UiHelper.startOrderDetail(main, "90002");
        Activity order = AppHost.nextActivity(10000);
        assertTrue(MineHost.await(() -> order.findViewById(R.id.layout_request_pay) != null));

        Activity unpaid = payWithAlipay(order);
        assertTrue(unpaid instanceof PayResultActivity);
        // The default is true, so this holds only when the result extra is present and false.
        assertFalse(unpaid.getIntent().getBooleanExtra(Constants.PAY_RESULT, true));

        // From here on Alipay reports the payment as paid, so the second attempt on the same order
        // screen succeeds.
        AlipayUtils.setTestPaid(true);
        Activity vip = payWithAlipay(order);
        assertTrue(vip instanceof VipPermissionActivity);
        assertEquals(Constants.getVipPermission(), vip.getIntent().getStringExtra(Constants.KEY_URL));
    }
}

/*
 * Walks from login through the income page to the records screen and checks several things there:
 * the received summary, the masked bound Alipay account, and the sent tab with one 5.20 packet and
 * its recipient. Unbinding needs a confirm in the PayTipsDialog fragment. It must both switch the
 * screen to its unbound text and remove user 10001 from rp_alipay_accounts.
 */
package com.ralnebex.redpacket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.ralnebex.redpacketui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/** The user's red-packet records and the bound Alipay account. */
@RunWith(AppTestRunner.class)
public class RedPacketRecordTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void recordsListSentPacketsAndTheAccountCanBeUnbound() {
        Activity records = RedPacketSteps.openRecords(RedPacketSteps.openIncome(RedPacketSteps.login()));
        assertTrue(RedPacketSteps.until(() -> AppHost.visibleText(records).contains("共收到0个红包，共0.00元")));
        assertTrue(AppHost.visibleText(records).contains("支付宝账户：138****8000"));

        RedPacketSteps.click(records, "发出的红包");
        assertTrue(RedPacketSteps.until(() -> AppHost.visibleText(records).contains("共发出1个红包，共5.20元\n")
                && AppHost.visibleText(records).contains("王小红")));

        RedPacketSteps.click(records, "解除绑定");
        // Gives the dialog fragment time to attach before it is looked up by tag, since a null
        // lookup would fail at getView.
        AppHost.pump(300);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) records).getSupportFragmentManager().findFragmentByTag("PayTipsDialog");
        confirm.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(RedPacketSteps.until(() -> AppHost.visibleText(records).contains("未绑定支付宝账户")));
        assertFalse(Standin.get("$.rp_alipay_accounts").contains("10001"));
    }
}

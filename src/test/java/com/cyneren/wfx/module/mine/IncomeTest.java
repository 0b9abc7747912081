package com.cyneren.wfx.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** My income: the balances, a withdrawal and its record, the identity check that gates it, the fund details. */
@RunWith(AppTestRunner.class)
public class IncomeTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The income screen, once its account has loaded (the withdraw button is then enabled). */
    private static Activity income() {
        Activity income = MineHost.open(MineHost.mineTab(), R.id.layout_my_income_or_withdraw);
        // The withdraw button stays disabled until the account arrives, so its enabling marks the
        // load as done.
        assertTrue(MineHost.await(() -> income.findViewById(R.id.btn_withdraw).isEnabled()));
        return income;
    }

    @Test
    public void balancesAndWithdrawal() {
        Activity income = income();
        // The seeded totals add up: 104.00 plus 129.00 makes the 233.00 shown as income.
        assertEquals("233.00", text(income, R.id.txt_income));
        assertEquals("104.00", text(income, R.id.txt_tixian_done));
        assertEquals("129.00", text(income, R.id.txt_jiesaun_ing));

        Activity withdraw = MineHost.open(income, R.id.btn_withdraw);
        // 200 is above the 104.00 in txt_tixian_done, so the screen refuses it with a toast and
        // stays open.
        MineHost.type(withdraw, R.id.withdrawAmountEt, "200");
        withdraw.findViewById(R.id.withdrawSubmitTv).performClick();
        assertTrue(ShadowToast.showedToast("提现金额不能大于可提现金额"));
        MineHost.type(withdraw, R.id.withdrawAmountEt, "50");
        // 50 fits within 104.00, so submitting leads to the success screen.
        assertTrue(MineHost.open(withdraw, R.id.withdrawSubmitTv) instanceof ApplySuccessActivity);

        // Resuming the income screen by hand makes it load the account again: 104 − 50 leaves
        // 54.00 in txt_tixian_done, and the 50.00 moves to txt_tixian_ing.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(income);
        assertTrue(MineHost.await(() -> "54.00".equals(text(income, R.id.txt_tixian_done))));
        assertEquals("50.00", text(income, R.id.txt_tixian_ing));
        Activity records = MineHost.open(income, R.id.layout_withdraw_record);
        assertTrue(MineHost.await(() -> AppHost.visibleText(records).contains("¥50.00")));
        // The new ¥50.00 record sits beside the ¥20.00 one already seeded.
        assertTrue(AppHost.visibleText(records).contains("¥20.00"));
    }

    @Test
    public void withdrawalWaitsForIdentityCheck() {
        // The value is JSON, hence the inner quotes: the first money account becomes
        // unauthenticated before the screen loads it.
        Standin.put("$.money_accounts[0].authenticated", "\"0\"");
        Activity income = income();
        Activity certify = MineHost.open(income, R.id.btn_withdraw);
        assertTrue(certify instanceof MyCertifyActivity);
        MineHost.type(certify, R.id.certifyNameEt, "李晓");
        MineHost.type(certify, R.id.certifyNumberEt, "330106199001011234");
        certify.findViewById(R.id.certifySubmitTv).performClick();
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("提交成功，请等待审核")));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(income);
        assertTrue(MineHost.await(() -> "认证审核中, 认证过即可提现".equals(text(income, R.id.btn_withdraw))));
        // While the check is pending, the button carries the pending text and is disabled, and a
        // click on it starts no screen, so open returns null.
        assertFalse(income.findViewById(R.id.btn_withdraw).isEnabled());
        assertNull(MineHost.open(income, R.id.btn_withdraw));
    }

    @Test
    public void fundDetailsSettledAndUnsettled() {
        Activity details = MineHost.open(income(), R.id.layout_fund_details);
        // The settled list shows +65.00 and -20.00 but not the 129.00 entry; tapping new_text
        // swaps in the +129.00 entry and drops the 65.00 one.
        assertTrue(MineHost.await(() -> AppHost.visibleText(details).contains("+65.00")));
        String settled = AppHost.visibleText(details);
        assertTrue(settled, settled.contains("-20.00") && !settled.contains("129.00"));
        details.findViewById(R.id.new_text).performClick();
        assertTrue(MineHost.await(() -> AppHost.visibleText(details).contains("+129.00")));
        assertFalse(AppHost.visibleText(details).contains("65.00"));
    }
}

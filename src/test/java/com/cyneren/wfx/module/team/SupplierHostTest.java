/*
 * Covers two entry points to a supplier's home. becomeDistributor starts the home through UiHelper
 * by supplier id, checks its header and pinned posts, and taps "我要分销". wrongAgentCodeRefused
 * launches the agent form directly with the intent extras it reads: the supplier id and a
 * Supplier_Arr holding only the title. It then submits a wrong SMS code. Both tests check the
 * follows record for shop 20001 and supplier 30001.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.ApplyDailiActivity;
import com.cyneren.wfx.module.mine.MineHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/**
 * A supplier's home (its official team): header, pinned posts, and becoming its distributor; applying as
 * its agent with the SMS code sent to the user's phone (the form has no starter in the app; it is opened as its
 * intent asks).
 */
@RunWith(AppTestRunner.class)
public class SupplierHostTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void becomeDistributor() {
        // The shop's follow of supplier 30001 starts in apply, so the tap on "我要分销" has to move it
        // to success.
        Standin.put("$.follows[shop_id='20001'][supplier_id='30001'].b_status", "\"apply\"");
        Activity main = TeamHost.login();
        UiHelper.startSupplierTeamHostActivityBySupplierId(main, "30001");
        Activity home = AppHost.nextActivity(3000);
        // The pump lets the header and the pinned posts load before the text is read.
        AppHost.pump(2000);
        String text = AppHost.visibleText(home);
        assertTrue(text, text.contains("县域好物") && text.contains("新人必读") && text.contains("企业认证"));
        TeamHost.click(home, "我要分销");
        assertTrue(ShadowToast.showedToast("你已成为分销商"));
        assertTrue(Standin.get("$.follows[shop_id='20001'][supplier_id='30001'].b_status").contains("success"));
    }

    @Test
    public void wrongAgentCodeRefused() {
        // The form reads its supplier from the "data" extra, and only supplier_title is set here.
        Supplier_Arr supplier = new Supplier_Arr();
        supplier.supplier_title = "县域好物";
        Activity apply = AppHost.launch(new Intent(TeamHost.login(), ApplyDailiActivity.class)
                .putExtra("supplier_id", "30001").putExtra("data", supplier));
        // The form shows the phone number that the SMS code is sent to.
        assertTrue(AppHost.visibleText(apply).contains("13800138000"));
        ((EditText) apply.findViewById(R.id.edit_name)).setText("李晓");
        ((EditText) apply.findViewById(R.id.edit_reason)).setText("想代理县域好物");
        ((EditText) apply.findViewById(R.id.edit_code)).setText(MineHost.smsCode("13800138000") + "0");
        // The code typed above is MineHost.smsCode for that phone with "0" appended, so it can't
        // match, and confirming must refuse it.
        TeamHost.click(apply, "确定");
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // The form must stay open after the refusal.
        assertFalse(apply.isFinishing());
        // Nothing is written: the follow record gains no reason field.
        assertFalse(Standin.get("$.follows[shop_id='20001'][supplier_id='30001']").contains("reason"));
    }
}

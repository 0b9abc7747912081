package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.logic.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** 9.1: a supplier's home (its official team): header, pinned posts, and becoming its distributor. */
@RunWith(AppTestRunner.class)
public class SupplierHostTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void becomeDistributor() {
        Activity main = TeamHost.login();
        UiHelper.startSupplierTeamHostActivityBySupplierId(main, "30001");
        Activity home = AppHost.nextActivity(3000);
        AppHost.pump(2000);
        String text = AppHost.visibleText(home);
        assertTrue(text, text.contains("县域好物") && text.contains("新人必读") && text.contains("企业认证"));
        TeamHost.click(home, "我要分销");
        assertTrue(ShadowToast.showedToast("你已成为分销商"));
        assertTrue(Standin.get("$.follows[shop_id='20001'][supplier_id='30001'].b_status").contains("success"));
    }
}

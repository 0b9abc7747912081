/*
 * Opens two team screens through WebViewProcessHelper's native link handling, with the team id in
 * the link. The suppliers list is checked by following a row to the supplier home and reading the
 * intent it receives. The team goods screen is checked by its class and its shown text.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The "ylwfx:agentsupply" link lists the suppliers a team works with; a row opens the supplier's home; the
 * "ylwfx:teamgoodsmanager" link opens the team's goods.
 */
@RunWith(AppTestRunner.class)
public class TeamSuppliersTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void teamSuppliers() {
        Activity main = TeamHost.login();
        // The team_id in the link decides whose suppliers are listed.
        WebViewProcessHelper.processUrl(main, "native", "ylwfx:agentsupply:team_id=70001");
        Activity suppliers = AppHost.nextActivity(3000);
        AppHost.pump(800);
        TeamHost.click(suppliers, "县域好物");
        Activity home = AppHost.nextActivity(3000);
        assertTrue(home instanceof SupplierTeamHostActivity);
        // The row starts the supplier home with the supplier's id in the supplier_id extra.
        assertEquals("30001", home.getIntent().getStringExtra("supplier_id"));
    }

    @Test
    public void teamGoodsManager() {
        WebViewProcessHelper.processUrl(TeamHost.login(), "native", "ylwfx:teamgoodsmanager:team_id=70001");
        Activity goods = AppHost.nextActivity(3000);
        AppHost.pump(800);
        // The link must land on TeamProductManageActivity.
        assertTrue(goods instanceof TeamProductManageActivity);
        String text = AppHost.visibleText(goods);
        // Prices show with "¥" and two decimals, and no field may render as "null".
        assertTrue(text, text.contains("竹纤维收纳篮") && text.contains("¥31.00") && !text.contains("null"));
    }
}

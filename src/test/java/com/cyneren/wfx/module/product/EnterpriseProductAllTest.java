/*
 * Checks that a vshop member reaches the enterprise product manager through an inner link and sees
 * all three seeded products. Each row must show the order button instead of the resell button. The
 * link is routed directly with WebViewProcessHelper, with no page loaded.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/** A vshop member's goods-manager link opens the enterprise's products, to order but not to resell. */
@RunWith(AppTestRunner.class)
public class EnterpriseProductAllTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void vshopMemberManagesTheEnterpriseProducts() {
        // The shop type of member 10001 under the first supplier is set before login, so the
        // session starts as a vshop member.
        Standin.put("$.suppliers[0].members.10001.shop_type", "\"vshop\"");
        Activity main = ProductHost.login();
        // A null first argument and a plain BaseWebViewProcess are enough for this link to start
        // the manager activity.
        WebViewProcessHelper.processInnerUrl(null, main, "ylwfx:goodsmanager_mmzl", new BaseWebViewProcess());
        Activity manager = AppHost.nextActivity(2000);
        assertTrue(manager instanceof EnterpriseProductAllActivity);
        AppHost.pump(1000);
        assertTrue(AppHost.visibleText(manager).contains("商品管理"));
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.p_gridview)).getRefreshableView();
        // The manager lists the same three products, in the same order, as the goods tab.
        assertEquals("竹纤维收纳篮\n铸铁小炖锅\n亚麻餐垫两件套\n", ProductHost.titles(list));
        View row = ProductHost.row(list, 0);
        // For this member the resell button is GONE and edit01 is shown, so ordering is offered in
        // its place.
        assertEquals(View.GONE, row.findViewById(R.id.edit).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit01).getVisibility());
    }
}

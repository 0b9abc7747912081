/*
 * Drives the brand tab from a logged-in main screen. It switches to the second tab and lays out
 * the brand list by hand, then checks the rows. It then opens the first brand special and checks
 * that its product page shows that brand's products and leaves out another one. Each test starts
 * from a fresh install, so no state leaks in from an earlier test.
 */
package com.cyneren.wfx.module.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.product.ProductHost;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The brand tab lists the supplier's brand specials; one opens the products of its brand. */
@RunWith(AppTestRunner.class)
public class BrandTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void brandSpecialShowsItsProducts() {
        Activity main = ProductHost.login();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppHost.pump(1500);
        RecyclerView brands = ((PullToRefreshRecyclerView) main.findViewById(R.id.pullToRefreshRecycleView)).getRefreshableView();
        // The recycler view has no real window here, so it is measured and laid out at 720 by 2000
        // pixels by hand. The check that two rows are bound relies on this layout.
        brands.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 720, 2000);
        assertEquals(2, brands.getChildCount());
        assertEquals("竹里品牌专场\n", AppHost.visibleText(brands.getChildAt(0)));

        brands.getChildAt(0).performClick();
        Activity brand = AppHost.nextActivity(2000);
        assertTrue(brand instanceof BrandProductListActivity);
        AppHost.pump(1000);
        String shown = AppHost.visibleText(brand);
        // The screen text is passed as the failure message, so a failing run prints what was
        // shown. The check for 铸铁小炖锅 proves that products of another brand are left out.
        assertTrue(shown, shown.contains("竹里品牌专场") && shown.contains("竹纤维收纳篮") && shown.contains("亚麻餐垫两件套")
                && !shown.contains("铸铁小炖锅"));
    }
}

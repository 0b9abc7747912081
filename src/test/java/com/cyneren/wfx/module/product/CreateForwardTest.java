/*
 * Exercises the forward screen reached from a goods row's edit button. The first test gathers the
 * per-sku price fields and submits an out-of-range price, which must be refused, reset and leave
 * nothing stored. It then submits an in-range price, which must be stored and bring up the share
 * options. The second test checks the two refusals: a sold-out product hides its edit button, and
 * a cooperation still under review stops the screen from opening. collect walks the view tree to
 * find the price fields.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Standin;

/** Forwarding a product with the shop's own prices, kept inside each sku's resale range. */
@RunWith(AppTestRunner.class)
public class CreateForwardTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void ownPricesAreCheckedThenForwarded() {
        Activity main = ProductHost.goodsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        ProductHost.row(list, 0).findViewById(R.id.edit).performClick();
        Activity forward = AppHost.nextActivity(2000);
        AppHost.pump(500);
        List<EditText> prices = new ArrayList<EditText>();
        // The price fields are gathered by id from the middle pane, and the first product must
        // offer exactly two of them.
        collect(forward.findViewById(R.id.fl_create_pro_middle_pane), prices);
        assertEquals(2, prices.size());
        // Temporary product count before any submit, used to prove that a refused submit stores
        // nothing.
        String seeded = Standin.get("$.tmp_products.size()");

        // 70 lies outside the first sku's resale range, so the submit is refused and the field is
        // put back to 59.00.
        prices.get(0).setText("70");
        forward.findViewById(R.id.btn_immediately_create).performClick();
        AppHost.pump(500);
        assertTrue(ShadowToast.showedToast("零售价需在可销售区间内"));
        assertEquals("59.00", prices.get(0).getText().toString());
        assertEquals(seeded, Standin.get("$.tmp_products.size()"));

        // 45 is accepted, and the stored record must pair it with sku 61001 and carry the
        // forwarded flag.
        prices.get(0).setText("45");
        forward.findViewById(R.id.btn_immediately_create).performClick();
        AppHost.pump(1500);
        // Index -1 reads the last temporary product, the one this submit added.
        String tmp = Standin.get("$.tmp_products[-1]");
        assertTrue(tmp, tmp.contains("{\"c_price\":\"45\",\"sku_id\":\"61001\"}") && tmp.contains("\"forwarded\":1"));
        // Searching from the decor view also finds the share options when they are not inside the
        // activity's content view.
        assertTrue(forward.getWindow().getDecorView().findViewById(R.id.gv_share_options).isShown());
    }

    @Test
    public void resaleIsRefusedUnderReviewAndWhenSoldOut() {
        // Both values are written as quoted strings before the tab loads, so the list is built
        // from the under-review follow and the sold-out second product.
        Standin.put("$.follows[0].b_status", "\"apply\"");
        Standin.put("$.products[1].quantity", "\"0\"");
        Activity main = ProductHost.goodsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        // The sold-out row keeps its space but hides its edit button as INVISIBLE.
        assertEquals(View.INVISIBLE, ProductHost.row(list, 1).findViewById(R.id.edit).getVisibility());

        ProductHost.row(list, 0).findViewById(R.id.edit).performClick();
        // The under-review status stops the first row at a toast, and the null from nextActivity
        // within 500 ms confirms that no forward screen started.
        assertTrue(ShadowToast.showedToast("您的分销合作正在审核"));
        assertNull(AppHost.nextActivity(500));
    }

    /**
     * Depth-first walk that adds every view carrying the sell-price id, in layout order, without
     * looking inside a match; index 0 is therefore the first sku's field.
     */
    private static void collect(View v, List<EditText> found) {
        if (v.getId() == R.id.et_sell_price) {
            found.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}

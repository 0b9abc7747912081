/*
 * Checks the goods tab list against its filter bar. All three products show first, then two after
 * a category is chosen, then the same two reordered by price.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.views.TagSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The supplier's products on the goods tab, narrowed by a category and sorted by price. */
@RunWith(AppTestRunner.class)
public class ProductListTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void categoryAndSortNarrowTheGoodsTab() {
        Activity main = ProductHost.goodsTab();
        android.widget.ListView list = ((PullToRefreshListView) main.findViewById(R.id.p_gridview)).getRefreshableView();
        assertEquals("竹纤维收纳篮\n铸铁小炖锅\n亚麻餐垫两件套\n", ProductHost.titles(list));

        TagSelectView bar = (TagSelectView) main.findViewById(R.id.productAllTagSelectView);
        // Tag group 0 holds the categories, and choosing 厨房 filters the list in place on the same
        // tab.
        ProductHost.choose(bar, 0, "厨房");
        assertEquals("铸铁小炖锅\n亚麻餐垫两件套\n", ProductHost.titles(list));
        // Group 1 holds the sort orders. Price low to high swaps the two remaining products, so
        // the placemat set is the cheaper one.
        ProductHost.choose(bar, 1, "售价低至高");
        assertEquals("亚麻餐垫两件套\n铸铁小炖锅\n", ProductHost.titles(list));
    }
}

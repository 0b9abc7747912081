/*
 * Checks the search screen opened from the goods tab. Setting text in the search view's field
 * triggers a search without pressing the search key. One term matches one product, and a term with
 * no match empties the list and shows the empty view.
 */
package com.cyneren.wfx.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.product.ProductHost;
import com.cyneren.wfx.module.view.widget.StableSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Searching the supplier's products from the goods tab, the results following the typed words. */
@RunWith(AppTestRunner.class)
public class SearchResultTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void typedWordsFindMatchingProducts() {
        Activity main = ProductHost.goodsTab();
        main.findViewById(R.id.tv_bar_right_search).performClick();
        Activity search = AppHost.nextActivity(2000);
        assertTrue(search instanceof SearchResultActivity);

        ((StableSearchView) search.findViewById(R.id.searchView)).getSearchSrcTextView().setText("餐垫");
        // Only the text was set, with no submit, so the pump gives the search that follows the
        // typing time to return.
        AppHost.pump(1500);
        // The same list view is reused for the second search, so its first result must be
        // replaced.
        android.widget.ListView list = ((PullToRefreshListView) search.findViewById(R.id.resultListView)).getRefreshableView();
        assertEquals("亚麻餐垫两件套\n", ProductHost.titles(list));

        ((StableSearchView) search.findViewById(R.id.searchView)).getSearchSrcTextView().setText("沙发");
        AppHost.pump(1500);
        // 沙发 matches none of the products, so the list has no titles and the empty view is made
        // visible.
        assertEquals("", ProductHost.titles(list));
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.searchEmptyView).getVisibility());
    }
}

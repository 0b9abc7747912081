package com.cyneren.wfx.module.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.views.TagSelectView;

/** Shared steps of the product tests: the seeded shop owner's goods tab, list rows and the list's drop-down menus. */
public final class ProductHost {

    private ProductHost() {
    }

    /** Logs in as the seeded shop owner (supplier county); returns the main shell. */
    public static Activity login() {
        // The same seeded account ShopHost.main logs in with.
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** Logs in and opens the shell's goods tab ("商品", ylwfx:allgoods, the third menu). */
    public static Activity goodsTab() {
        Activity main = login();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The tab's list fills after the click, so callers wait here before reading it.
        AppHost.pump(1500);
        return main;
    }

    /** The row view of a list's item, as the list makes it. */
    public static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count the list's header rows, so position 0 here is the first product.
        // Each call builds a new row with no view to reuse.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The titles of a list's products, one per line. */
    public static String titles(ListView list) {
        StringBuilder sb = new StringBuilder();
        // getCount includes the header and footer rows, so the loop covers products only. An empty
        // list gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            // Every product row's item must be a Product_Arr, or the cast fails.
            sb.append(((Product_Arr) list.getAdapter().getItem(i + list.getHeaderViewsCount())).title).append('\n');
        }
        return sb.toString();
    }

    /** Opens a tab of a drop-down bar and picks the entry with that label, as a user does. */
    public static void choose(TagSelectView bar, int tab, String label) {
        ((View) bar.getTabView(tab)).performClick();
        View menu = bar.getTabView(tab).getTagSelectorView().getView();
        // The tab's menu is either the ListView itself or a group whose first child is it.
        ListView list = (ListView) (menu instanceof ListView ? menu : ((ViewGroup) menu).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((DataBean) list.getAdapter().getItem(i)).name)) {
                // Passing no view and the position as id still runs the list's item click
                // listener, as a real tap would.
                list.performItemClick(null, i, i);
                AppHost.pump(1000);
                return;
            }
        }
        // A missing label fails the test rather than leaving the previous choice in place.
        throw new AssertionError("no menu entry " + label);
    }
}

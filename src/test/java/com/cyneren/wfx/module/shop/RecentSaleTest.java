/*
 * Opens the recent hot sellers screen through its link with the search bar enabled, and checks the
 * product rows with their source and prices. It then searches for one character. The results must
 * be split into the shop's own orders and its goods sources, with a count for each. editText finds
 * the search field without relying on an inner id.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Recent hot sellers: the products the shop ordered and those of its goods sources, and the search among them. */
@RunWith(AppTestRunner.class)
public class RecentSaleTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /**
     * Returns the first EditText found depth-first under v, or null when there is none; the loop
     * condition also stops at once for a view that is not a group.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsAndSearchesProductsToSell() {
        Activity recent = ShopHost.open("ylwfx:recentsale:supportSearchBar=1");
        String text = AppHost.visibleText(recent);
        assertTrue(text, text.contains("最近热销") && text.contains("铸铁小炖锅") && text.contains("来自: 县域好物"));
        // The pot row shows both its 代理价 of 109.00 and its 零售价 of 149.00.
        assertTrue(text, text.contains("代理价: ¥109.00") && text.contains("零售价: ¥149.00"));

        ShopHost.tap(recent, "搜索", 0);
        Activity search = AppHost.nextActivity(3000);
        EditText key = editText(search.findViewById(R.id.searchView));
        key.setText("锅");
        // Sending the search editor action submits the word as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(1000);
        text = AppHost.visibleText(search);
        // Both result sections must name the word and count one product each.
        assertTrue(text, text.contains("从我的订货卖“锅” 共1件") && text.contains("从货源卖“锅” 共1件"));
        // Only the pot matches 锅, so the basket must not appear.
        assertTrue(text, text.contains("铸铁小炖锅") && !text.contains("竹纤维收纳篮"));
    }
}

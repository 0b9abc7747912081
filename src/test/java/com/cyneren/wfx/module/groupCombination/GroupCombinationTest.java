/*
 * Exercises the group-buy screens, opened through ylwfx: links via ShopHost. The index lists
 * running group buys. 发起拼团 leads to a product picker and then to an editor whose save writes a
 * pt_products record. 结束拼团 ends a group buy after a confirm. Assertions read both the visible text
 * and the Standin data, so they check what each screen stored as well as what it shows. Every test
 * resets to a fresh install, so each one sees the same seeded records.
 */
package com.cyneren.wfx.module.groupCombination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.shop.ShopHost;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/**
 * Group buys: start one from a shop product (picked among the shop's products, sorted) and share it,
 * end one; a product already in one is refused.
 */
@RunWith(AppTestRunner.class)
public class GroupCombinationTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void startsAGroupBuyFromAShopProduct() {
        Activity list = ShopHost.open("ylwfx:pintuanindex");
        String text = AppHost.visibleText(list);
        assertTrue(text, text.contains("铸铁小炖锅") && text.contains("拼团价 ¥ 119.00") && text.contains("3人团"));
        // 竹纤维收纳篮 is not in a group buy yet. Because it is absent here, finding it on the index at
        // the end of the test shows that the new group buy was added.
        assertFalse(text, text.contains("竹纤维收纳篮"));

        ShopHost.tap(list, "发起拼团", 0);
        Activity select = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        // This tap passes an extra argument 1, unlike the tap on the index. The editor that opens
        // shows 竹纤维收纳篮, which is the second product in the picker's default order, as the sort
        // test shows.
        ShopHost.tap(select, "发起拼团", 1, 0);
        Activity editor = AppHost.nextActivity(3000);
        assertTrue(AppHost.visibleText(editor).contains("竹纤维收纳篮"));
        ((EditText) editor.findViewById(R.id.ptPriceEt)).setText("40");
        ((EditText) editor.findViewById(R.id.ptNumEt)).setText("2");
        ((EditText) editor.findViewById(R.id.ptHoursEt)).setText("24");
        // The editor is given a price of 40, a team of 2 and 24 hours before save. The stored
        // pt_price comes back formatted with two decimals, as "40.00".
        editor.findViewById(R.id.ptSaveTv).performClick();
        AppHost.pump(1000);

        Activity success = AppHost.nextActivity(1000);
        assertTrue(success instanceof CreateGroupBuySuccessActivity);
        // The JSONPath filter matches only the record for product 22001 with status 1. So a single
        // new active group buy yields a one-element array.
        assertEquals("[\"40.00\"]", Standin.get("$.pt_products[bproduct_id='22001' && status=1].pt_price"));
        ShopHost.tap(success, "复制链接", 300);
        ClipboardManager clipboard = (ClipboardManager) success.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the share link on the system clipboard. The test reads the clip's first
        // item to check that the link carries the path /pintuan/index/id/24003.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/pintuan/index/id/24003"));
        // Backing out screen by screen returns to the index. The index must then list 竹纤维收纳篮, so
        // it has to reload when it is shown again.
        ShopHost.backTo(select, editor);
        ShopHost.backTo(list, select);
        assertTrue(AppHost.visibleText(list).contains("竹纤维收纳篮"));
    }

    @Test
    public void sortsTheProductsToPickByPrice() {
        Activity list = ShopHost.open("ylwfx:pintuanindex");
        ShopHost.tap(list, "发起拼团", 0);
        Activity select = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        String text = AppHost.visibleText(select);
        // In the picker's default order, 铸铁小炖锅 comes first. After sorting by price from low to
        // high the two must swap places.
        assertTrue(text, text.indexOf("铸铁小炖锅") < text.indexOf("竹纤维收纳篮"));

        ShopHost.tap(select, "排序", 300);
        ShopHost.tap(select, "售价低到高", 1000);
        text = AppHost.visibleText(select);
        assertTrue(text, text.indexOf("竹纤维收纳篮") < text.indexOf("铸铁小炖锅"));
    }

    @Test
    public void endsARunningGroupBuy() {
        Activity list = ShopHost.open("ylwfx:pintuanindex");
        ShopHost.tap(list, "结束拼团", 300);
        // Ending a group buy needs the confirm dialog. Only after the confirm does the toast show,
        // the row leave the list and record 24001 get status 2, where a running group buy has
        // status 1.
        ShopHost.confirm(1000);

        assertTrue(ShadowToast.showedToast("拼团已结束"));
        assertFalse(AppHost.visibleText(list).contains("铸铁小炖锅"));
        assertEquals("[2]", Standin.get("$.pt_products[pt_product_id='24001'].status"));
    }

    @Test
    public void refusesAProductAlreadyInAGroupBuy() {
        // The editor is opened directly for product 22002 with an empty team_id. It must show the
        // refusal toast and finish at once, without letting the user edit.
        Activity editor = ShopHost.open("ylwfx:createpintuan:bproduct_id=22002&team_id=&pintuan_type=0");
        assertTrue(ShadowToast.showedToast("该商品已在拼团中"));
        assertTrue(editor.isFinishing());
    }
}

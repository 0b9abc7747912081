/*
 * Runs the goods-source list under the YL platform setting. reset turns the setting on before
 * every test, and restore clears it after. sources opens the shop screen through its link and taps
 * the add-goods entry to land on MainActivity, where the source list lives. The tests tap by
 * visible text through ShopHost, compare where names appear in the visible text, and read follow
 * records back from Standin.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.post.PostHost;
import com.jalvador.comm.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Standin;

/**
 * My goods sources, on the shop tab of the YL platform shell (an enterprise build sends its own
 * supplier with every request, so it has the one source): pin one, end the cooperation with another, share one.
 */
@RunWith(AppTestRunner.class)
public class GoodsSourceTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
        AppHost.setting("jalvador.yl_platform", "true");
        PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
    }

    @After
    public void restore() {
        // Cleared after every test, because reset sets it again before each one.
        AppHost.setting("jalvador.yl_platform", null);
    }

    /** The shop tab's 添加商品: the YL shell on its goods sources. */
    private static Activity sources() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        ShopHost.tap(shop, "添加商品", 0);
        Activity main = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        return main;
    }

    @Test
    public void pinsOneSourceAndEndsCooperationWithAnother() {
        Activity main = sources();
        // The add-goods entry must lead into MainActivity, whose name is printed if the check
        // fails.
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        View sources = main.findViewById(R.id.mySupplierView);
        String text = AppHost.visibleText(sources);
        // Before any pin, 山野茶舍 is listed above 县域好物.
        assertTrue(text, text.indexOf("山野茶舍") < text.indexOf("县域好物"));

        ShopHost.tap(main, "管理", 1, 300);
        // Pinning the second source, 县域好物, moves it to the top and writes a top_at field on the
        // follow for supplier 30001.
        ShopHost.tap(main, "置顶", 1000);
        text = AppHost.visibleText(sources);
        assertTrue(text, text.indexOf("县域好物") < text.indexOf("山野茶舍"));
        assertTrue(Standin.get("$.follows[supplier_id='30001']").contains("top_at"));

        ShopHost.tap(main, "管理", 1, 300);
        // Ending the cooperation needs the confirm step; only after it does 山野茶舍 leave the list
        // and its supplier 30901 leave the follows of shop 20001.
        ShopHost.tap(main, "取消合作", 300);
        ShopHost.confirm(1000);
        assertFalse(AppHost.visibleText(sources).contains("山野茶舍"));
        assertFalse(Standin.get("$.follows[shop_id='20001'].supplier_id").contains("30901"));
    }

    @Test
    public void sharesASource() {
        Activity main = sources();
        ShopHost.tap(main, "管理", 1, 300);
        main.findViewById(R.id.shareTv).performClick();
        AppHost.pump(1000);
        PostHost.pickShareOption(main, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins the source name 县域好物, the second source before any pin, with its
        // supplier page for 30001.
        assertEquals("县域好物的好货http://m.vendor.example/supplier/sindex/id/30001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Walks from the shop settings link to the decoration screen and its sub-screens. Each is opened
 * by tapping its visible label and caught with AppHost.nextActivity. The first test picks a
 * default cover and checks the stored cover and the OK result. The second moves the banner and
 * product-style pagers to page 1, saves each, and checks both stored style values.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** Shop decoration: the cover picked among the default covers, the banner layout, the product list style. */
@RunWith(AppTestRunner.class)
public class ShopDecorationTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void picksADefaultCover() {
        // The link names shop 20001 and supplier 30001, and the stored values below are read back
        // for shop 20001.
        Activity settings = ShopHost.open("ylwfx:shopsetting:setting_type=self&shop_id=20001&supplier_id=30001");
        ShopHost.tap(settings, "店铺装修", 0);
        Activity decorator = AppHost.nextActivity(3000);
        ShopHost.tap(decorator, "店铺封面", 0);
        Activity cover = AppHost.nextActivity(3000);

        RecyclerView covers = (RecyclerView) cover.findViewById(R.id.recycleView);
        // Three default covers are offered, and the click goes to the first child inside the
        // second item's view.
        assertEquals(3, covers.getAdapter().getItemCount());
        ((ViewGroup) covers.getChildAt(1)).getChildAt(0).performClick();
        AppHost.pump(300);
        ShopHost.tap(cover, "保存", 1000);

        // The second default cover becomes the shop's only cover value.
        assertEquals("[\"http://img.vendor.example/covers/garden.jpg\"]", Standin.get("$.shops[shop_id='20001'].info.cover"));
        // After saving, the cover screen sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cover).getResultCode());
    }

    @Test
    public void setsTheBannerLayoutAndTheProductListStyle() {
        Activity settings = ShopHost.open("ylwfx:shopsetting:setting_type=self&shop_id=20001&supplier_id=30001");
        ShopHost.tap(settings, "店铺装修", 0);
        Activity decorator = AppHost.nextActivity(3000);
        // Both style pages work the same way, so one loop opens each page, moves its pager to the
        // second style and saves.
        for (String page : new String[]{"店招", "商品样式"}) {
            ShopHost.tap(decorator, page, 0);
            Activity style = AppHost.nextActivity(3000);
            ((ViewPager) style.findViewById(R.id.viewPager)).setCurrentItem(1);
            // The pump lets the page change settle before save reads the chosen style.
            AppHost.pump(300);
            ShopHost.tap(style, "保存", 1000);
            assertTrue(ShadowToast.showedToast("保存成功"));
        }
        // Page 1 of the banner pager is stored as logo_center, and page 1 of the product-style
        // pager as list.
        assertEquals("[\"logo_center\"]", Standin.get("$.shops[shop_id='20001'].info.shop_banner_style"));
        assertEquals("[\"list\"]", Standin.get("$.shops[shop_id='20001'].info.product_list_style"));
    }
}

/*
 * Opens the my-shops screen through its inner link, and checks what it lists and two per-shop
 * actions, each from a fresh install. Taps go through ShopHost by visible text. The QR card opens
 * its own activity, while a copied link is read back from the system clipboard.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * My shops: the own shop, the shops run for suppliers and the suppliers whose shop can be opened;
 * a shop's QR card; sharing a shop.
 */
@RunWith(AppTestRunner.class)
public class MyShopTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void listsOwnShopSupplierShopAndShopToOpen() {
        Activity shops = ShopHost.open("ylwfx:myshopindex");
        String text = AppHost.visibleText(shops);
        // Each of the listed groups must contribute its name to the visible text.
        assertTrue(text, text.contains("我的小店"));
        assertTrue(text, text.contains("晓店优选"));
        assertTrue(text, text.contains("晓店·山野茶舍"));
        assertTrue(text, text.contains("县域好物"));
    }

    @Test
    public void savesTheQRCardOfASupplierShop() {
        Activity shops = ShopHost.open("ylwfx:myshopindex");
        // The QR entry at index 1 belongs to the supplier shop whose name the card must show.
        ShopHost.tap(shops, "店铺二维码", 1, 0);
        Activity card = AppHost.nextActivity(3000);
        assertTrue(AppHost.visibleText(card).contains("晓店·山野茶舍"));

        // Saving the card image ends in the success toast.
        ShopHost.tap(card, "保存图片", 300);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void copiesTheLinkOfASupplierShop() {
        Activity shops = ShopHost.open("ylwfx:myshopindex");
        ShopHost.tap(shops, "分享店铺", 1, 300);
        ShopHost.tap(shops, "复制链接", 300);

        ClipboardManager clipboard = (ClipboardManager) shops.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must hold both the shop name and the page of shop 21001.
        assertTrue(copied, copied.contains("晓店·山野茶舍") && copied.contains("http://m.vendor.example/vshop/index/id/21001"));
    }
}

/*
 * Drives the shop's screens in a fresh install and checks two things after each step: what the
 * screen shows, and what Standin holds for the record, read back by a JSON path. Each test opens a
 * screen from an in-app link with ShopHost.open. It taps a labelled control and pumps for the
 * given milliseconds, picks up the next activity when one starts, and finally compares the stored
 * record. Before any pin, the shop lists 铸铁小炖锅 (22002) first and 竹纤维收纳篮 (22001) second, so the
 * taps that take an index depend on that order.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The shop's products (sharing one) and categories; editing a product's retail prices. */
@RunWith(AppTestRunner.class)
public class ShopProductTest {

    @Before
    public void reset() {
        // Every test starts from a fresh install, so changes such as the off-sale product, the pin
        // or the new category never carry into the next test.
        AppHost.freshInstall();
    }

    @Test
    public void takesAProductOffSale() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        String text = AppHost.visibleText(shop);
        // Only products on sale are counted in "在售(2)". 亚麻餐垫两件套 must not appear on that list.
        assertTrue(text, text.contains("在售(2)") && text.contains("竹纤维收纳篮") && text.contains("铸铁小炖锅"));
        assertFalse(text, text.contains("亚麻餐垫两件套"));

        // With no index, the first "下架" on the list is tapped. That is 铸铁小炖锅 (22002), the product
        // that then leaves the screen.
        ShopHost.tap(shop, "下架", 1000);
        assertTrue(ShadowToast.showedToast("已下架"));
        assertFalse(AppHost.visibleText(shop).contains("铸铁小炖锅"));
        // Standin.get returns the path's matches as a JSON array, so the published flag reads
        // "[0]" rather than "0".
        assertEquals("[0]", Standin.get("$.bproducts[bproduct_id='22002'].published"));
    }

    @Test
    public void sharesAProductsLink() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        // The share button of the first product, 22002, opens the share sheet, and "复制链接" puts the
        // text on the clipboard.
        ShopHost.tap(shop, "分享", 1000);
        PostHost.pickShareOption(shop, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the product text followed directly by the share URL that
        // ServerUrl.SHOP builds from id 22002, with no separator between them.
        assertEquals("铸铁小炖锅18 厘米，两人份正好" + ServerUrl.SHOP.getShopProductShareUrl("22002"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pinsThenDeletesAProduct() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        // Index 1 pins the second product, 竹纤维收纳篮 (22001). After that it is listed above 铸铁小炖锅.
        ShopHost.tap(shop, "置顶", 1, 1000);
        String text = AppHost.visibleText(shop);
        assertTrue(text, text.indexOf("竹纤维收纳篮") < text.indexOf("铸铁小炖锅"));
        // The pin must move top_at away from "[0]".
        assertFalse(Standin.get("$.bproducts[bproduct_id='22001'].top_at").equals("[0]"));

        // After the pin 竹纤维收纳篮 is first, so index 0 deletes it. The deletion only happens once the
        // confirm dialog is accepted.
        ShopHost.tap(shop, "删除", 0, 300);
        ShopHost.confirm(1000);
        assertFalse(AppHost.visibleText(shop).contains("竹纤维收纳篮"));
        // An empty array means the record is gone from Standin, not just hidden from the list.
        assertEquals("[]", Standin.get("$.bproducts[bproduct_id='22001']"));
    }

    @Test
    public void addsACategory() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        ShopHost.tap(shop, "分类", 500);
        ShopHost.tap(shop, "添加分类", 0);
        // "添加分类" starts the category editor as a new activity, and nextActivity waits up to 3000
        // ms for it.
        Activity edit = AppHost.nextActivity(3000);
        ((EditText) edit.findViewById(R.id.tagNameEt)).setText("节日礼盒");
        ShopHost.tap(edit, "保存", 1000);
        // backTo closes the editor and resumes the shop screen before its text is read.
        ShopHost.backTo(shop, edit);

        String text = AppHost.visibleText(shop);
        // The new category must be listed above the existing "热卖" one.
        assertTrue(text, text.indexOf("节日礼盒") < text.indexOf("热卖"));
        assertTrue(Standin.get("$.shop_tags[shop_id='20001'].name").contains("节日礼盒"));
    }

    @Test
    public void editsRetailPriceWithinTheSellableRange() {
        Activity shop = ShopHost.open("ylwfx:fxshopindex");
        // The edit button of the second product opens the publish screen for 竹纤维收纳篮, with its
        // retail price 45.00 already filled in.
        ShopHost.tap(shop, "编辑", 1, 0);
        Activity publish = AppHost.nextActivity(3000);
        assertTrue(AppHost.visibleText(publish).contains("竹纤维收纳篮"));
        EditText price = (EditText) publish.findViewById(R.id.et_sell_price);
        assertEquals("45.00", price.getText().toString());

        // 99 lies outside the sellable range. Saving refuses it with the toast and puts 59.00 into
        // the field instead.
        price.setText("99");
        publish.findViewById(R.id.btn_save).performClick();
        AppHost.pump(500);
        assertTrue(ShadowToast.showedToast("零售价需在可销售区间内"));
        assertEquals("59.00", price.getText().toString());

        // A second save with the corrected 59.00 succeeds and stores the first sku's price as the
        // JSON string "59.00".
        publish.findViewById(R.id.btn_save).performClick();
        AppHost.pump(1000);
        assertTrue(ShadowToast.showedToast("编辑成功"));
        assertEquals("\"59.00\"", Standin.get("$.bproducts[bproduct_id='22001'].sku_arr[0].price"));
    }

    @Test
    public void putsASupplierProductOnSaleInACategory() {
        // The publish screen for supplier product 60901 is opened straight from a link, with
        // team_id left empty.
        Activity publish = ShopHost.open("ylwfx:fxpublishproduct:product_id=60901&team_id=");
        assertTrue(AppHost.visibleText(publish).contains("手作陶瓷杯"));
        ShopHost.tap(publish, "商品分类", 0);
        Activity categories = AppHost.nextActivity(3000);
        AppHost.pump(500);
        // Picking "热卖" and confirming closes the category list. The publish screen's category row
        // then reads "热卖".
        ShopHost.tap(categories, "热卖", 300);
        ShopHost.tap(categories, "确定", 300);
        ShopHost.backTo(publish, categories);
        assertEquals("热卖", ((TextView) publish.findViewById(R.id.tv_product_category)).getText().toString());

        publish.findViewById(R.id.btn_save).performClick();
        AppHost.pump(1000);
        assertTrue(ShadowToast.showedToast("上架成功"));
        // The new shop product's id is only known from the result intent the publish screen sets,
        // so the Standin path is built from it.
        String id = shadowOf(publish).getResultIntent().getStringExtra("key_b_product_id");
        String saved = Standin.get("$.bproducts[bproduct_id='" + id + "']");
        // The saved record must point to supplier product 60901 and must contain 23001 and 35.00.
        assertTrue(saved, saved.contains("\"product_id\":\"60901\"") && saved.contains("23001") && saved.contains("35.00"));
    }
}

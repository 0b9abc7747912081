/*
 * Opens the shop settings screen from a link whose setting_type chooses the user's own shop
 * ("self") or a supplier shop ("vshop"). The ids in the link pick the record. One row is edited
 * through the shared editor activity, then both the row's text and the stored field are checked.
 * The edit helper keeps the tap, type, save and return steps in one place.
 */
package com.cyneren.wfx.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** Shop settings: the own shop's name, a supplier shop's QQ. */
@RunWith(AppTestRunner.class)
public class ShopSettingTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** Edits one text of the settings screen; the editor closes back to it. */
    private static void edit(Activity settings, String row, String value) {
        ShopHost.tap(settings, row, 0);
        // Every row opens the same editor activity, and its modifyEditText takes the new value.
        // The save toast is checked before going back, so a failed save stops the test there.
        Activity editor = AppHost.nextActivity(3000);
        ((EditText) editor.findViewById(R.id.modifyEditText)).setText(value);
        ShopHost.tap(editor, "保存", 1000);
        assertTrue(ShadowToast.showedToast("修改成功"));
        ShopHost.backTo(settings, editor);
    }

    @Test
    public void renamesTheOwnShop() {
        // setting_type=self with shop_id 20001 edits the user's own shop, whose description is
        // expected on the screen.
        Activity settings = ShopHost.open("ylwfx:shopsetting:setting_type=self&shop_id=20001&supplier_id=30001");
        assertTrue(AppHost.visibleText(settings).contains("每天上新的家居好物"));

        edit(settings, "店铺名称", "晓店精选");
        assertEquals("晓店精选", ((TextView) settings.findViewById(R.id.tv_shop_name)).getText().toString());
        // The own shop's name is stored as shop_title on its shops record and comes back as a
        // one-element JSON array.
        assertEquals("[\"晓店精选\"]", Standin.get("$.shops[shop_id='20001'].shop_title"));
    }

    @Test
    public void setsTheQQOfASupplierShop() {
        // The vshop type edits a different list. Shop 21001 is looked up under vshops by
        // v_shop_id.
        Activity settings = ShopHost.open("ylwfx:shopsetting:setting_type=vshop&shop_id=21001&supplier_id=30901");
        assertTrue(AppHost.visibleText(settings).contains("晓店·山野茶舍"));

        edit(settings, "QQ", "80012345");
        assertEquals("80012345", ((TextView) settings.findViewById(R.id.tv_shop_qq)).getText().toString());
        // The QQ lands in the record's info.qq, not at its top level.
        assertEquals("[\"80012345\"]", Standin.get("$.vshops[v_shop_id='21001'].info.qq"));
    }
}

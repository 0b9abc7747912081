/*
 * Drives WeChat sign-in with the jalvador.yl_platform system property set before each test and
 * cleared after it. MineHost.wechatLogin takes a WeChat code and returns the activity reached, or
 * null when the login ends without one. The tests then check that activity, toasts and what
 * Standin.get returns. An unknown user goes through the steps in a fixed order: shop form, phone
 * binding with an SMS code, then profile completion.
 */
package com.cyneren.wfx.module.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** WeChat sign-in (YL platform build): a known user, and an unknown one who opens a shop and binds a phone. */
@RunWith(AppTestRunner.class)
public class WeChatLoginTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
        System.setProperty("jalvador.yl_platform", "true");
    }

    @After
    public void restore() {
        System.clearProperty("jalvador.yl_platform");
    }

    @Test
    public void knownWeChatUserReachesMainShell() {
        Activity main = MineHost.wechatLogin("wx-code-10001");
        assertEquals(MainActivity.class, main.getClass());
        // The login must leave a record under $.collects that contains 20001.
        assertTrue(Standin.get("$.collects").contains("20001"));
    }

    @Test
    public void refusedWeChatCodeEndsTheLoginWithAMessage() {
        // A refused code gives no activity, only the data-error toast.
        assertNull(MineHost.wechatLogin("wx-code-refused"));
        assertTrue(ShadowToast.showedToast("登录失败,数据错误"));
    }

    @Test
    public void unknownWeChatUserOpensShopThenBindsPhone() {
        Activity createShop = MineHost.wechatLogin("wx-code-new");
        assertTrue(createShop instanceof CreateShopActivity);
        // The shop form opens with the name field already holding the WeChat nickname.
        assertEquals("微信新朋友", ((TextView) createShop.findViewById(R.id.user_name)).getText().toString());

        MineHost.type(createShop, R.id.user_name, "新朋友小店");
        // Submitting from the bar's right title must create the shop with source yl_app before the
        // binding screen opens.
        Activity bind = MineHost.open(createShop, R.id.tv_bar_right_title);
        assertTrue(bind instanceof BindPhoneActivity);
        assertTrue(Standin.get("$.shops[shop_title='新朋友小店'].source").contains("yl_app"));

        MineHost.type(bind, R.id.edit_phone, "13500135000");
        bind.findViewById(R.id.btn_getcode).performClick();
        // The code is typed only after the send-success toast appears, since smsCode reads the
        // code sent to that number.
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("验证码发送成功")));
        MineHost.type(bind, R.id.edit_code, MineHost.smsCode("13500135000"));
        Activity profile = MineHost.open(bind, R.id.tv_bar_right_title);
        assertTrue(profile instanceof CompleteProfileActivity);
        // Completing the binding must set has_bind on the new passport.
        assertTrue(Standin.get("$.passports[loginname='13500135000'].has_bind").contains("1"));
    }
}

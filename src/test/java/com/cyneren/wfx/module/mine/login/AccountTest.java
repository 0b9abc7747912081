/*
 * Drives the login screen's account flows end to end against seeded server data: registering a new
 * number, refusing a number already registered, resetting a forgotten password by SMS code, and
 * completing a new shop's profile. Each test starts from a fresh install, walks screens through
 * MineHost and AppHost, and checks toasts, the screen that opens next, and the records stored
 * afterwards. Screens are chained: the activity each step returns is the one the next step types
 * into or clicks.
 */
package com.cyneren.wfx.module.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MineHost;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetVerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ResetPassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** Accounts from the login screen: register, reset a forgotten password, complete the profile of a new shop. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Before
    public void reset() {
        // Each test starts from a fresh install, so no account, password or profile change made by
        // one test is still there in the next.
        AppHost.freshInstall();
    }

    @Test
    public void registerThenLoginOpensShopAndProfile() {
        Activity login = AppHost.start();
        Activity register = MineHost.open(login, R.id.btn_register);
        MineHost.type(register, R.id.editText_mobile, "13600136000");
        // Asking for the SMS code with a new number is what moves on to the code screen.
        Activity verify = MineHost.open(register, R.id.btnGetMobileCode);
        assertTrue(verify instanceof VerifyCodeActivity);

        // MineHost.smsCode gives the code sent to this number, so the registration goes through
        // with the right code.
        MineHost.type(verify, R.id.registerCodeEt, MineHost.smsCode("13600136000"));
        MineHost.type(verify, R.id.registerPasswordEt, "reg123456");
        MineHost.type(verify, R.id.registerConfirmEt, "reg123456");
        verify.findViewById(R.id.registerSubmitBtn).performClick();
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("注册成功，请登录")));

        // Login goes back to the first login screen, which stays open under the registration
        // screens.
        Activity next = AppHost.login(login, "13600136000", "reg123456");
        assertTrue(next instanceof CompleteProfileActivity);
        // Registering also stores a shop with source mobile_android that holds the new number.
        assertTrue(Standin.get("$.shops[source='mobile_android']").contains("13600136000"));
    }

    @Test
    public void registeredNumberIsRefused() {
        Activity register = MineHost.open(AppHost.start(), R.id.btn_register);
        MineHost.type(register, R.id.editText_mobile, "13800138000");
        // 13800138000 is the seeded shop owner's number. MineHost.open returns null when no screen
        // opens, so the code screen must not appear.
        assertEquals(null, MineHost.open(register, R.id.btnGetMobileCode));
        assertTrue(ShadowToast.showedToast("账号已存在 , 请使用该账号登陆"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        Activity login = AppHost.start();
        Activity first = MineHost.open(login, R.id.btn_forgetPwd);
        MineHost.type(first, R.id.editText_mobile, "13800138000");
        Activity verify = MineHost.open(first, R.id.btnGetMobileCode);
        assertTrue(verify instanceof ForgetVerifyCodeActivity);

        // Chooses a code sure to be wrong: if the real code is "000000" it types "111111",
        // otherwise "000000". The next step must then stay on this screen and show the error
        // toast.
        MineHost.type(verify, R.id.editText_code, "000000".equals(MineHost.smsCode("13800138000")) ? "111111" : "000000");
        assertEquals(null, MineHost.open(verify, R.id.btnNextStop));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // The same screen then takes the right code, so the next step opens the reset screen.
        MineHost.type(verify, R.id.editText_code, MineHost.smsCode("13800138000"));
        Activity reset = MineHost.open(verify, R.id.btnNextStop);
        assertTrue(reset instanceof ResetPassword);

        MineHost.type(reset, R.id.editText_newPass, "newpass88");
        MineHost.type(reset, R.id.editText_confirmPass, "newpass88");
        reset.findViewById(R.id.btnFinish).performClick();
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("修改成功")));
        Activity main = AppHost.login(login, "13800138000", "newpass88");
        // The main shell is matched by the class name of UiHelper.getMainIntent, not by a fixed
        // class.
        assertEquals(UiHelper.getMainIntent(login).getComponent().getClassName(), main.getClass().getName());
    }

    @Test
    public void newShopCompletesProfile() {
        // 13900139000 logs in as a shop with no profile yet, so login lands on the profile screen.
        Activity profile = AppHost.login(AppHost.start(), "13900139000", "new123456");
        assertTrue(profile instanceof CompleteProfileActivity);
        // Saving before a nickname is set must be refused with a toast.
        profile.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("昵称不能为空"));

        // The women option is what makes the stored gender 2 checked below.
        profile.findViewById(R.id.rl_women_bg).performClick();
        Activity nickname = MineHost.open(profile, R.id.lv_nick_name);
        MineHost.type(nickname, R.id.et_nickname, "新店主");
        nickname.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(MineHost.await(nickname::isFinishing));
        // The nickname screen was opened for a result; once it is finishing, its result has to be
        // handed back to the profile screen, or the profile has no nickname and cannot save.
        MineHost.returnResult(nickname, profile);
        Activity main = MineHost.open(profile, R.id.tv_bar_right_title);
        assertEquals(UiHelper.getMainIntent(profile).getComponent().getClassName(), main.getClass().getName());
        String userinfo = Standin.get("$.passports[passport_id='10002'].userinfo");
        // The userinfo is the assertion message, so a failure shows what was stored.
        assertTrue(userinfo, userinfo.contains("\"nickname\":\"新店主\"") && userinfo.contains("\"gender\":2"));
    }
}

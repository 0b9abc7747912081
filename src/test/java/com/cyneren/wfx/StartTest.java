package com.cyneren.wfx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher and a refused login against the stand-in server (ShellTest has the shells it leads to). */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = AppHost.start();
        assertTrue(login instanceof MobileLoginActivity);
        Activity next = AppHost.login(login, "13800138000", "wrong-password");
        // A refused login either returns null or stays on the login screen.
        assertTrue(next == null || next instanceof MobileLoginActivity);
        // Both toasts are expected: this generic one, and the error code's own text checked below.
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        // the error code's own text, from assets/APIErrorCode.xml
        assertTrue(ShadowToast.showedToast("手机号或密码错误"));
    }
}

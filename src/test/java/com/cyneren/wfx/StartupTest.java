/*
 * Exercises the app's start under Robolectric with AppTestRunner. Each test begins from
 * AppHost.freshInstall and arranges data with Standin.put. It then drives SplashActivity or a
 * login, moves time on with AppHost.pump or AppHost.nextActivity, and asserts on the activity
 * reached, a dialog, stored preferences or what Standin.get returns. The settings changed through
 * AppHost.setting and the static JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL flag outlive a test, so
 * the @After method resets them. login() and updateOffer() are the shared preambles, and
 * updateIsInstalled() needs an offer that is already showing.
 */
package com.cyneren.wfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.YLCityPicker;
import com.cyneren.wfx.module.view.widget.dialog.advertisement.AdvertisementDialog;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import standin.Standin;

/**
 * What the start does after the launcher: update offer and download (in and outside production), zones, re-login,
 * guide, links, pushes, caches, session (token renewal, kick-off), the environment switch and the start
 * advertisement.
 */
@RunWith(AppTestRunner.class)
public class StartupTest {

    @Before
    public void reset() {
        // Starting each test from a fresh install keeps stored accounts, guide flags and zone
        // times from earlier tests from changing which screen a start reaches.
        AppHost.freshInstall();
    }

    @After
    public void restore() {
        // Both settings and the environment flag are process-wide; without this reset a test that
        // sets them would change the start path of every later test in the same run.
        AppHost.setting("jalvador.yl_platform", null);
        AppHost.setting("jalvador.enterprise", null);
        JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL = false;
    }

    /**
     * Starts the app and logs in with a fixed account, returning the activity the login leads to;
     * depending on the settings, callers expect the enterprise tab host, PlatformMainActivity or
     * MainActivity.
     */
    private static Activity login() {
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** The launcher opened as a link or a notification opens it. */
    private static Activity splash(Intent intent) {
        // setClass keeps the caller's action, data and extras and only points the intent at
        // SplashActivity; setup() then takes the activity through create, start and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Writes a newer version, the update_force flag and the update text under $.apps.wfx_ent,
     * starts the launcher, waits 1500 ms and returns the latest alert dialog, failing unless its
     * message is that update text; force 0 gives an offer that can be put off and 1 a forced one.
     */
    private static AlertDialog updateOffer(int force) {
        Standin.put("$.apps.wfx_ent.version", "\"1.0.8\"");
        Standin.put("$.apps.wfx_ent.update_force", String.valueOf(force));
        Standin.put("$.apps.wfx_ent.update_info", "\"新增订单搜索\"");
        splash(new Intent());
        AppHost.pump(1500);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增订单搜索", shadowOf(offer).getMessage().toString());
        return offer;
    }

    @Test
    public void newerVersionIsOfferedAndCanBePutOff() {
        AlertDialog offer = updateOffer(0);
        // With force 0 the positive button carries the put-off label, and pressing it must lead to
        // the login screen within 15000 ms.
        assertEquals("先逛逛", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.nextActivity(15000) instanceof MobileLoginActivity);
    }

    /** 去更新 on the offer: the file the stand-in serves for the app is downloaded and handed to the installer. */
    private static void updateIsInstalled(AlertDialog offer) throws Exception {
        // External storage has to read as mounted before the negative button is pressed, because
        // that press starts the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent install = null;
        // Polls at most 50 times with 100 ms of pumping each, so the download and installer start
        // get up to 5000 ms.
        for (int i = 0; i < 50 && install == null; i++) {
            AppHost.pump(100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must receive the exact bytes of the stub package file, compared byte for
        // byte with the downloaded file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/files/app-ent.apk")), Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void acceptedUpdateIsDownloadedAndInstalled() throws Exception {
        updateIsInstalled(updateOffer(0));
    }

    @Test
    public void outsideProductionTheUpdateServiceOffersTheUpdate() throws Exception {
        // With the dynamic-environment flag on and STAGE chosen, the update check takes the
        // non-production path.
        JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL = true;
        JalvaDorConstant.setEnvironmental("STAGE");
        // the first start asks the update service for the app's key, and offers nothing yet
        assertTrue(AppHost.start() instanceof MobileLoginActivity);
        // Pumping 1000 ms lets the first start's request complete before updateOffer starts the
        // launcher a second time.
        AppHost.pump(1000);
        updateIsInstalled(updateOffer(0));
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() {
        AlertDialog offer = updateOffer(1);
        // On the forced offer the positive button declines the update, and no activity may start
        // within 3000 ms.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(AppHost.nextActivity(3000));
    }

    @Test
    public void firstRunFetchesTheZones() {
        Activity login = AppHost.start();
        AppHost.pump(500);
        // The picker is built on the login activity after 500 ms of pumping; its first child is
        // the province NumberPicker, whose displayed values are joined with the visible text for
        // the check.
        YLCityPicker picker = new YLCityPicker(login);
        picker.setVisibility(View.VISIBLE);
        String shown = AppHost.visibleText(login) + Arrays.toString(((NumberPicker) picker.getChildAt(0)).getDisplayedValues());
        assertTrue(shown, shown.contains("北京市") && shown.contains("浙江省"));
        // The stored zone update time must be at least 1525000000, showing that the first run
        // stored a fetch time.
        assertTrue(PreferenceUtil.getInstance().getZoneLastUpdateTime() >= 1525000000L);
    }

    @Test
    public void laterZoneRefreshKeepsTheUnchangedZones() {
        login();
        // Renames zone 330106 and gives it a later updated_at of 1530000000.
        Standin.put("$.zones[zip_code='330106'].name", "\"西湖新区\"");
        Standin.put("$.zones[zip_code='330106'].updated_at", "1530000000");
        // Setting the local zone time to 0 makes the next start treat every zone change as new, so
        // the refresh must take in the rename while the province list stays complete.
        PreferenceUtil.getInstance().setZoneLocalUpdateTime(0);
        Activity main = AppHost.start();
        AppHost.pump(1000);
        YLCityPicker picker = new YLCityPicker(main);
        picker.setVisibility(View.VISIBLE);
        String provinces = Arrays.toString(((NumberPicker) picker.getChildAt(0)).getDisplayedValues());
        assertTrue(provinces, provinces.contains("北京市") && provinces.contains("浙江省"));
        assertTrue(PreferenceUtil.getInstance().getZoneMaps().contains("西湖新区"));
    }

    @Test
    public void storedAccountLogsInAgainAtStart() {
        login();
        Activity next = AppHost.start();
        assertTrue(next instanceof EnterpriseMainTabHostActivity);
        // Two login records are expected: one from login() and one from the automatic re-login at
        // this start.
        assertEquals(2, JSON.parseArray(Standin.get("$.collects[?(@.ea=='login')]")).size());
    }

    @Test
    public void storedAccountThatNoLongerLogsInLeavesForTheLoginScreen() {
        login();
        // Changing the stored password makes the automatic re-login fail, and the start must then
        // send the user to the login screen with the saved password cleared to an empty string.
        Standin.put("$.passports[0].password", "\"changed123\"");
        assertTrue(AppHost.start() instanceof MobileLoginActivity);
        assertEquals("", PreferenceUtil.getInstance().getPassword());
    }

    @Test
    public void platformBuildShowsTheGuideOnItsFirstRunOnly() {
        AppHost.setting("jalvador.yl_platform", "true");
        Activity guide = AppHost.start();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // The enter button is pressed only after the pager has moved to its last page, the adapter
        // count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(AppHost.nextActivity(1000) instanceof MobileLoginActivity);
        // A second start skips the guide and goes straight to the login screen.
        assertTrue(AppHost.start() instanceof MobileLoginActivity);
    }

    @Test
    public void linkOfTheSameAccountOpensItsTarget() {
        login();
        // passport_id 10001 is the account that login() signed in, so no switch is offered.
        splash(new Intent(Intent.ACTION_VIEW, Uri.parse("ylweifenxiao://teamlist?passport_id=10001")));
        Activity shell = AppHost.nextActivity(15000);
        // The shell receives the link rewritten to the ylwfx: scheme in the KEY_START_URL extra,
        // and then opens the team list.
        assertEquals("ylwfx:teamlist?passport_id=10001", shell.getIntent().getStringExtra(SplashActivity.KEY_START_URL));
        assertTrue(AppHost.nextActivity(2000) instanceof TeamListActivity);
    }

    @Test
    public void linkOfAnotherAccountOffersToSwitch() {
        login();
        // passport_id 10002 differs from the logged-in account, so after 5000 ms a dialog asks
        // whether to switch accounts.
        splash(new Intent(Intent.ACTION_VIEW, Uri.parse("ylweifenxiao://teamlist?passport_id=10002")));
        AppHost.pump(5000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您申请加入团队的账号与当前登录账号不一致,是否切换账号?", shadowOf(ask).getTitle().toString());
        // The negative button accepts the switch and leads to the login screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.nextActivity(1000) instanceof MobileLoginActivity);
    }

    @Test
    public void notificationOpensItsTarget() {
        login();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The category is the app's package name and the extra holds a native action for
        // ylwfx:teamlist, so opening the notification passes through SplashActivity before
        // reaching TeamListActivity.
        opened.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action_type\":\"native\",\"action_params\":\"ylwfx:teamlist\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        assertTrue(AppHost.nextActivity(1000) instanceof SplashActivity);
        assertTrue(AppHost.nextActivity(15000) instanceof TeamListActivity);
    }

    @Test
    public void loginPrecachesTheMaterialPage() {
        // With the enterprise setting at plain, login lands on PlatformMainActivity; any other
        // result makes the cast throw ClassCastException.
        AppHost.setting("jalvador.enterprise", "plain");
        PlatformMainActivity shell = (PlatformMainActivity) login();
        AppHost.pump(1000);
        ((TabHost) shell.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // After the third tab is opened, the material page must show its section and category
        // labels.
        AppHost.pump(1000);
        String page = AppHost.visibleText(shell);
        assertTrue(page, page.contains("动态") && page.contains("发现") && page.contains("家居") && page.contains("厨房"));
        assertTrue(Math.abs(PreferenceUtil.getInstance().getDeleteTime()) < 60000);
    }

    @Test
    public void kickedOffAccountCanLogInAgain() {
        login();
        // Calling onChanged directly with the kicked-offline status makes the app show its kicked
        // dialog after 300 ms of pumping.
        SealAppContext.getInstance().onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        AppHost.pump(300);
        Dialog kicked = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleText(kicked.getWindow().getDecorView()).contains("你的帐号在另外一台设备登录"));
        // Confirming restarts through SplashActivity, which logs in again with the stored account
        // and reaches the enterprise tab host.
        kicked.findViewById(R.id.dialog_confirm_button).performClick();
        Activity splash = AppHost.nextActivity(1000);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppHost.nextActivity(15000) instanceof EnterpriseMainTabHostActivity);
    }

    @Test
    public void staleTokenIsRenewedWithTheStoredAccount() {
        Activity shell = login();
        String old = PreferenceUtil.getInstance().getAccessToken();
        // 91 × 60 × 1000 = 5,460,000 ms, so the token's save time is put 91 minutes in the past,
        // which the test expects to count as stale.
        PreferenceUtil.getInstance().setAccessTokenSaveTime(System.currentTimeMillis() - 91 * 60 * 1000L);
        ((TabHost) shell.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Opening the third tab needs the token; within 1500 ms the stored token must differ from
        // the old one and the page must show its product text.
        AppHost.pump(1500);
        assertFalse(old.equals(PreferenceUtil.getInstance().getAccessToken()));
        assertTrue(AppHost.visibleText(shell).contains("竹纤维收纳篮"));
    }

    @Test
    public void environmentSwitchRestartsOnTheChosenServers() {
        JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL = true;
        Activity login = AppHost.start();
        // The switch button is pressed on the login screen reached with the dynamic-environment
        // flag on.
        login.findViewById(R.id.btn_switch_environment).performClick();
        Activity switcher = AppHost.nextActivity(1000);
        assertTrue(switcher instanceof SwitchoverEnvironmentActivity);
        ((RadioButton) switcher.findViewById(R.id.rb_environment_stage)).setChecked(true);
        // Confirming the stage choice restarts the app through SplashActivity and ends at the
        // login screen.
        switcher.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.nextActivity(1000) instanceof SplashActivity);
        assertTrue(AppHost.nextActivity(15000) instanceof MobileLoginActivity);
        // Both the app key URL in use and the stored environment name must now reflect the stage
        // choice.
        assertEquals("openapi.stage.vendor.example", JalvaDorConstant.getAppKeys().getUrl());
        assertEquals("STAGE", PreferenceUtil.getInstance().getEnvironmental());
    }

    @Test
    public void ylShellShowsTheStartAdvertisementUntilClosed() {
        AppHost.setting("jalvador.yl_platform", "true");
        // Marking the guide as already seen skips it, so login lands on MainActivity.
        PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
        assertTrue(login() instanceof MainActivity);
        AppHost.pump(2000);
        Dialog ad = ShadowDialog.getLatestDialog();
        // After 2000 ms the latest dialog must be a showing AdvertisementDialog; the dialog is put
        // into the failure message.
        assertTrue(String.valueOf(ad), ad instanceof AdvertisementDialog && ad.isShowing());
        ad.findViewById(R.id.iv_close).performClick();
        AppHost.pump(1000);
        assertFalse(ad.isShowing());
        // Closing the dialog must also be recorded, as the pair 20001:11001 under $.closed_ads.
        assertTrue(Standin.get("$.closed_ads").contains("20001:11001"));
    }
}

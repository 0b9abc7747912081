package com.cyneren.wfx.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONPath;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.QiyuServiceMessageActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.jalvador.comm.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The mine tab: its counters and entries, my forwards, customer service, the profile, the password, settings (about, help) and log out. */
@RunWith(AppTestRunner.class)
public class MineTest {

    /**
     * Server state, payment and kept preferences are reset so that no test sees another's changes.
     */
    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardCountsAndEntries() {
        Activity main = MineHost.mineTab();
        // The expected count of orders awaiting payment is taken from the seeded orders of shop
        // 20001 rather than written in, so it follows any change to the seed.
        JSONArray toPay = (JSONArray) JSONPath.eval(JSON.parse(Standin.get("$.orders")), "$[shop_id='20001'][status='wait_pay']");
        assertTrue(MineHost.await(() -> String.valueOf(toPay.size()).equals(text(main, R.id.tv_paid_num))));

        Activity orders = MineHost.open(main, R.id.lv_waitingForShip);
        assertTrue(orders instanceof MyOrdersListActivity);
        // The order list opens on the tab the entry asks for, passed as index 2.
        assertEquals(2, orders.getIntent().getIntExtra(Constants.KEY_MY_ORDER_INDEX, -1));
        Activity refunds = MineHost.open(main, R.id.rl_refund);
        assertTrue(refunds instanceof RefundTradeActivity);
        // Lists fill from background requests, so their text is awaited rather than read at once.
        assertTrue(MineHost.await(() -> AppHost.visibleText(refunds).contains("铸铁小炖锅")));
        assertTrue(MineHost.open(main, R.id.layout_team) instanceof TeamListActivity);
        Activity addresses = MineHost.open(main, R.id.layout_my_address);
        assertTrue(MineHost.await(() -> AppHost.visibleText(addresses).contains("天目山路 8 号")));
    }

    @Test
    public void forwardsListOpensForwardedPage() {
        Activity forwards = MineHost.open(MineHost.mineTab(), R.id.layout_my_products);
        assertTrue(MineHost.await(() -> AppHost.visibleText(forwards).contains("竹纤维收纳篮")));
        assertTrue(AppHost.visibleText(forwards).contains("45"));
        // The ListView is searched for under simpleListView; clicking at the header count picks
        // the first real row, whose forwarded page opens with its URL in the intent.
        ListView list = (ListView) MineHost.find(forwards.findViewById(R.id.simpleListView), v -> v instanceof ListView);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity page = AppHost.nextActivity(10000);
        assertEquals("http://m.vendor.example/apps/show/60001/f_id/95001", page.getIntent().getStringExtra(Constants.KEY_URL));
    }

    @Test
    public void customerServiceFromOrderWhenQiyuOpen() {
        // With the supplier's qiyu_open flag set to 1, the order's contact entry leads to the
        // in-app service screen.
        Standin.put("$.suppliers[0].ent_info.qiyu_open", "1");
        // The order detail is started straight from the logged-in shell, skipping the order list.
        UiHelper.startOrderDetail(AppHost.login(AppHost.start(), "13800138000", "shop123456"), "90002");
        Activity order = AppHost.nextActivity(10000);
        // The test waits until the contact layout can be found, as the order detail fills in after
        // its request.
        assertTrue(MineHost.await(() -> order.findViewById(R.id.contactByTelLayout) != null));
        Activity service = MineHost.open(order, R.id.contactByTelLayout);
        assertTrue(service instanceof QiyuServiceMessageActivity);
        assertTrue(MineHost.await(() -> AppHost.visibleText(service).contains("县域好物客服")));
    }

    @Test
    public void profileNicknameAndSignatureChange() {
        Activity info = MineHost.open(MineHost.mineTab(), R.id.rl_mine_avatar);
        assertTrue(MineHost.await(() -> "李晓店".equals(text(info, R.id.tv_nickname))));
        assertEquals("13800138000", text(info, R.id.tv_phone_no));

        Activity nickname = MineHost.open(info, R.id.layout_nickname);
        MineHost.type(nickname, R.id.et_nickname, "晓店掌柜");
        nickname.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(MineHost.await(nickname::isFinishing));
        // The nickname screen finishes with a result; passing that result to the profile screen is
        // what updates tv_nickname there.
        MineHost.returnResult(nickname, info);
        assertEquals("晓店掌柜", text(info, R.id.tv_nickname));

        Activity sign = MineHost.open(info, R.id.layout_diy_sign);
        MineHost.type(sign, R.id.et_diysign, "今天也上新");
        sign.findViewById(R.id.tv_bar_right_title).performClick();
        // Saving the signature first shows a dialog, which is answered here before the test waits
        // for the screen to finish.
        MineHost.confirm();
        assertTrue(MineHost.await(sign::isFinishing));
        MineHost.returnResult(sign, info);
        assertEquals("今天也上新", text(info, R.id.tv_sign));
        // Both edits must also be stored on the server, in the passport's userinfo.
        String userinfo = Standin.get("$.passports[passport_id='10001'].userinfo");
        assertTrue(userinfo, userinfo.contains("晓店掌柜") && userinfo.contains("今天也上新"));
    }

    @Test
    public void passwordChangeNeedsTheOldOne() {
        Activity info = MineHost.open(MineHost.mineTab(), R.id.rl_mine_avatar);
        Activity password = MineHost.open(info, R.id.layout_secret);
        // The new password and its repeat match, leaving the wrong old password as the cause of
        // the refusal toast.
        MineHost.type(password, R.id.et_secret_old, "not-my-password");
        MineHost.type(password, R.id.et_secret_new, "shop654321");
        MineHost.type(password, R.id.et_secret_new_confirm, "shop654321");
        password.findViewById(R.id.tv_bar_right_title).performClick();
        MineHost.confirm();
        assertTrue(MineHost.await(() -> ShadowToast.showedToast("原密码错误")));

        // The new-password fields keep their text, so only the old password is typed again.
        MineHost.type(password, R.id.et_secret_old, "shop123456");
        password.findViewById(R.id.tv_bar_right_title).performClick();
        MineHost.confirm();
        assertTrue(MineHost.await(password::isFinishing));
        // The server now holds the new password for passport 10001.
        assertTrue(Standin.get("$.passports[passport_id='10001'].password").contains("shop654321"));
    }

    @Test
    public void settingsAboutHelpAndLogout() {
        Activity settings = MineHost.open(MineHost.mineTab(), R.id.layout_my_setting);
        Activity about = MineHost.open(settings, R.id.settingAboutTv);
        assertTrue(about instanceof YLBaseWebViewActivity);
        // About opens a web screen on the enterprise URL constant; help opens one on the help_url
        // given by the server's seeded urls.
        assertEquals(Constants.getAboutEnterpriseUrl(), about.getIntent().getStringExtra(Constants.KEY_URL));
        Activity help = MineHost.open(settings, R.id.settingHelpTv);
        assertTrue(help instanceof YLBaseWebViewActivity);
        assertEquals(JSON.parseObject(Standin.get("$.urls")).getString("help_url"), help.getIntent().getStringExtra(Constants.KEY_URL));

        // Logging out asks for confirmation, then returns to the login screen with the login flag
        // cleared.
        settings.findViewById(R.id.settingLogoutTv).performClick();
        MineHost.confirm();
        assertTrue(AppHost.nextActivity(10000) instanceof MobileLoginActivity);
        assertFalse(PreferenceUtil.getInstance().isLogin());
    }
}

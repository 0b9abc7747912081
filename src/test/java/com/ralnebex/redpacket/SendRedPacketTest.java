/*
 * Covers the red-packet token and the sending paths. fillForm taps the chat's 红包 input and types
 * an amount. pay marks both Alipay's result and the server bill rp_alipay_paid as paid, taps send
 * and waits for the form to finish, then returnResult hands the form's result back to the chat.
 * The server starts with two packets, so a sent one is read at rp_packets[2] and a blocked send
 * leaves the count at 2. teamChat adds the red-packet button to the first team's extended data
 * before opening group chat 70001.
 */
package com.ralnebex.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.pay.AlipayUtils;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.logic.UiHelper;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.model.Conversation;

import standin.Standin;

/** Red packets: the red-packet token, and sending packets paid through Alipay into a chat. */
@RunWith(AppTestRunner.class)
public class SendRedPacketTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** The first red-packet action signs the user in and loads the settings; the next one keeps that token. */
    @Test
    public void firstRedPacketActionGetsATokenForTheUser() {
        Activity income = RedPacketSteps.openIncome(RedPacketSteps.login());
        assertTrue(RedPacketSteps.openRecords(income) instanceof RPRecordActivity);
        // The settings arrive after sign-in, so the test polls until the limit reads 200 before
        // checking the stored user id.
        assertTrue(RedPacketSteps.until(() -> "200".equals(RPPreferenceManager.getInstance().getLimit())));
        assertEquals("10001", RPPreferenceManager.getInstance().getAppUserId());

        // Opening records a second time must not sign in again: the server still holds exactly one
        // token.
        assertTrue(RedPacketSteps.openRecords(income) instanceof RPRecordActivity);
        assertEquals(1, JSON.parseArray(Standin.get("$.rp_tokens")).size());
    }

    /** The packet form, Alipay, then the packet card, under the sender's name, in the one-to-one chat. */
    @Test
    public void sendsAPaidPacketIntoTheChat() {
        Activity chat = RedPacketSteps.chatWithXiaohong();
        Activity form = fillForm(chat, "8.88");
        pay(form, R.id.btn_single_put_money);

        RedPacketSteps.returnResult(chat, form);
        assertTrue(AppHost.visibleText(chat).contains("恭喜发财，大吉大利\n查看红包"));
        String sent = Standin.get("$.rp_packets[2]");
        assertTrue(sent, sent.contains("\"Amount\":\"8.88\"") && sent.contains("\"SenderId\":\"10001\"")
                && sent.contains("\"RecipientId\":\"20901\"") && sent.contains("\"SenderNickname\":\"李晓店\""));
    }

    /** The preview follows the typed amount up to nine digits before the point, leading zeros included. */
    @Test
    public void thePreviewFollowsANineDigitAmount() {
        // Typing 00000012 and then appending 3 gives 000000123, nine digits; the preview drops the
        // leading zeros and shows ￥123.00 with two decimals.
        Activity form = fillForm(RedPacketSteps.chatWithXiaohong(), "00000012");
        ((EditText) form.findViewById(R.id.et_money_amount)).append("3");
        assertEquals("￥123.00", ((TextView) form.findViewById(R.id.tv_money)).getText().toString());
    }

    /** A random packet of three shares in the team chat; the form counts the team's members. */
    @Test
    public void sendsARandomPacketInTheTeamChat() {
        Activity team = teamChat();
        RedPacketSteps.click(team, "红包");
        Activity form = AppHost.nextActivity(10000);
        assertTrue(AppHost.visibleText(form).contains("当前为拼手气红包") && AppHost.visibleText(form).contains("本群共3人"));
        ((EditText) form.findViewById(R.id.et_packet_count)).setText("3");
        ((EditText) form.findViewById(R.id.et_money_amount)).setText("1");
        // An amount typed as 1 in three shares is stored as Amount 1.00 with Count 3 and GroupId
        // 70001, as the assertions below check.
        pay(form, R.id.btn_group_put_money);

        RedPacketSteps.returnResult(team, form);
        assertTrue(AppHost.visibleText(team).contains("恭喜发财，大吉大利\n查看红包"));
        String sent = Standin.get("$.rp_packets[2]");
        assertTrue(sent, sent.contains("\"Type\":\"rand\"") && sent.contains("\"Amount\":\"1.00\"")
                && sent.contains("\"Count\":3") && sent.contains("\"GroupId\":\"70001\""));
    }

    /** A targeted packet's member picker lists the whole team, past the first page of 200 members. */
    @Test
    public void theMemberPickerListsTeamsOf200AndMore() {
        JSONArray members = JSON.parseArray(Standin.get("$.team_members"));
        // 250 extra members push the team past 200, so a picker that stopped at the first page
        // would miss the last one, whose b_id is 29250.
        for (int i = 1; i <= 250; i++) {
            members.add(JSON.parse("{\"id\":\"" + (74000 + i) + "\",\"team_id\":\"70001\",\"b_id\":\"" + (29000 + i)
                    + "\",\"passport_id\":\"\",\"team_nickname\":\"\",\"status\":\"success\",\"is_owner\":0,\"is_manager\":0,\"is_banned\":0}"));
        }
        Standin.put("$.team_members", members.toJSONString());
        JSONArray shops = JSON.parseArray(Standin.get("$.shops"));
        // Adds a shop whose id matches the last member's b_id, giving that member the name the
        // picker must show.
        shops.add(JSON.parse("{\"shop_id\":\"29250\",\"passport_id\":\"\",\"shop_title\":\"Amy小店\",\"shop_logo\":\"\"}"));
        Standin.put("$.shops", shops.toJSONString());
        RedPacketSteps.click(teamChat(), "红包");
        Activity form = AppHost.nextActivity(10000);

        form.findViewById(R.id.tv_select_member).performClick();
        assertTrue(RedPacketSteps.until(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Amy小店")));
    }

    /** Alipay's app saying "paid" is not enough: while the server's bill is unpaid nothing is sent. */
    @Test
    public void anUnpaidBillSendsNothing() {
        Activity form = fillForm(RedPacketSteps.chatWithXiaohong(), "8.88");
        // Only Alipay's result is set to paid here; rp_alipay_paid is not set, unlike in pay.
        AlipayUtils.setTestPaid(true);
        form.findViewById(R.id.btn_single_put_money).performClick();
        FragmentManager fragments = ((FragmentActivity) form).getSupportFragmentManager();
        assertTrue(RedPacketSteps.until(() -> fragments.findFragmentByTag("PayTipsDialog") != null));

        // The form stays open and shows the query-failed tip, while the packet count stays at the
        // starting 2.
        assertFalse(form.isFinishing());
        DialogFragment tip = (DialogFragment) fragments.findFragmentByTag("PayTipsDialog");
        assertTrue(AppHost.visibleText(tip.getView()).contains("支付结果查询失败，请稍后查看"));
        assertEquals(2, JSON.parseArray(Standin.get("$.rp_packets")).size());
    }

    /** Pays the filled form's packet: Alipay and the server's bill both say paid. */
    private static void pay(Activity form, int sendButton) {
        AlipayUtils.setTestPaid(true);
        // Both flags are needed, since anUnpaidBillSendsNothing shows that Alipay's result alone
        // sends nothing.
        Standin.put("$.rp_alipay_paid", "true");
        form.findViewById(sendButton).performClick();
        // Polls until the form finishes, after which the callers hand its result back to the chat.
        assertTrue(RedPacketSteps.until(form::isFinishing));
    }

    /** The team chat of 晓店分销团 (team 70001), with the red-packet button among its inputs. */
    private static Activity teamChat() {
        // Without the luckmoney button in the team's extended data, the group chat has no 红包 input
        // for the tests to click.
        Standin.put("$.teams[0].extended", "{\"buttons\":[{\"id\":\"luckmoney\",\"name\":\"红包\"}]}");
        UiHelper.goChat(RedPacketSteps.login(), "70001", "70001", "晓店分销团", "", Conversation.ConversationType.GROUP);
        Activity team = AppHost.nextActivity(5000);
        // Clicks the join prompt before returning, so callers can go straight to the 红包 input.
        RedPacketSteps.click(team, "现在参与团队讨论");
        return team;
    }

    private static Activity fillForm(Activity chat, String amount) {
        RedPacketSteps.click(chat, "红包");
        Activity form = AppHost.nextActivity(3000);
        ((EditText) form.findViewById(R.id.et_money_amount)).setText(amount);
        return form;
    }
}

/*
 * Opens the group chat of a team with "现在参与团队讨论" and uses its tools. Posting a broadcast writes
 * the team's announcement and brings it back to the chat. Sharing a product sends a card plus a
 * text. In team 70004 the sending of a plain member is refused. What was sent is checked through
 * TeamHost.history for the team's GROUP conversation.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

import standin.Standin;

/**
 * The team chat's tools: a new announcement tops the chat; a team product goes into the chat as a card;
 * in a team whose chat is closed a plain member can't write.
 */
@RunWith(AppTestRunner.class)
public class TeamChatToolsTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void broadcastAnnouncement() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70001");
        TeamHost.click(team, "现在参与团队讨论");
        String text = AppHost.visibleText(team);
        // Splitting on the announcement and subtracting one counts how often it appears, and it
        // must appear exactly once. For example, "a公告：本周主推收纳篮b" splits into 2 parts, which gives
        // 1.
        assertEquals(text, 1, text.split("公告：本周主推收纳篮").length - 1);

        TeamHost.click(team, "发布广播");
        Activity notice = AppHost.nextActivity(3000);
        // TeamHost.editText finds the text field under the notice screen's decor view.
        TeamHost.editText(notice.getWindow().getDecorView()).setText("周五停发一天");
        TeamHost.click(notice, "发布");
        // Publishing closes the notice screen and writes team_announcement on team 70001.
        assertTrue(notice.isFinishing());
        assertTrue(Standin.get("$.teams[team_id='70001'].team_announcement").contains("周五停发一天"));
        // returnResult hands the notice screen's result to the team page, which then shows the new
        // announcement.
        TeamHost.returnResult(notice, team);
        assertTrue(AppHost.visibleText(team).contains("公告：周五停发一天"));
    }

    @Test
    public void shareTeamProduct() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70001");
        TeamHost.click(team, "现在参与团队讨论");
        TeamHost.click(team, "分享货品");
        Activity products = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        // Tapping the product opens a dialog for an accompanying text, and the positive button
        // sends both.
        TeamHost.click(products, "竹纤维收纳篮");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TeamHost.editText(dialog.getWindow().getDecorView()).setText("今晚开团");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.pump(300);
        // The product screen's result is handed back before the history is read.
        TeamHost.returnResult(products, team);
        List<Message> kept = TeamHost.history(Conversation.ConversationType.GROUP, "70001");
        // The history holds exactly 2 messages: index 0 is the text "今晚开团", and index 1 is the
        // card titled with the product.
        assertTrue(kept.size() == 2 && ((RichContentMessage) kept.get(1).getContent()).getTitle().equals("竹纤维收纳篮")
                && ((TextMessage) kept.get(0).getContent()).getContent().equals("今晚开团"));
    }

    @Test
    public void closedChatRefusesPlainMember() {
        // In team 70004 the chat is closed to everyone, and the logged-in user is a plain member
        // there.
        Activity team = TeamHost.openTeam(TeamHost.login(), "70004");
        TeamHost.click(team, "现在参与团队讨论");
        TeamHost.sendChat(team, "有人吗");
        assertTrue(ShadowToast.showedToast("本群已开启全员禁言"));
        // The refused text must not be kept in the group's history.
        assertTrue(TeamHost.history(Conversation.ConversationType.GROUP, "70004").isEmpty());
    }
}

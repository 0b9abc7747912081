/*
 * Logs in, opens team 70001's page and checks its name and labels. It then enters the discussion
 * and sends one text in the group chat. The message is checked both on the screen and in the group
 * conversation's kept history.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/** A member opens the team page, enters its discussion and writes in the group chat. */
@RunWith(AppTestRunner.class)
public class TeamPageTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void memberEntersGroupChat() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70001");
        String text = AppHost.visibleText(team);
        // The page shows the team's name together with the "消息" and "动态" labels.
        assertTrue(text, text.contains("晓店分销团") && text.contains("消息") && text.contains("动态"));

        TeamHost.click(team, "现在参与团队讨论");
        // sendChat writes and sends the text in the chat opened by the tap above.
        TeamHost.sendChat(team, "今晚八点开团");
        assertTrue(AppHost.visibleText(team).contains("今晚八点开团"));
        List<Message> kept = TeamHost.history(Conversation.ConversationType.GROUP, "70001");
        // The group history for team 70001 must hold just that one text message, with the same
        // content.
        assertTrue(kept.size() == 1 && "今晚八点开团".equals(((TextMessage) kept.get(0).getContent()).getContent()));
    }
}

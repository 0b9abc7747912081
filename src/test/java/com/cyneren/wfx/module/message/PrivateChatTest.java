/*
 * Inserts a private message from 20702 and opens it from the message page. It then checks that
 * PrivateChatActivity shows the sender's name 赵二, the incoming text, and a reply sent through
 * TeamHost.sendChat.
 */
package com.cyneren.wfx.module.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.message.im.chat.PrivateChatActivity;
import com.cyneren.wfx.module.team.TeamHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** A conversation of the message page opens the private chat, titled with the other shop's name; a reply shows. */
@RunWith(AppTestRunner.class)
public class PrivateChatTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void replyInPrivateChat() {
        Activity main = TeamHost.login();
        // The message is inserted before the message page opens, so it is already in the list the
        // page loads.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "20702", "20702", TextMessage.obtain("有货吗"));
        Activity messages = TeamHost.messages(main);
        TeamHost.click(messages, "有货吗");
        Activity chat = AppHost.nextActivity(3000);
        assertTrue(chat instanceof PrivateChatActivity);
        // The reply is sent from the open chat and must show in the same screen as the incoming
        // message.
        TeamHost.sendChat(chat, "有的，今天发");
        String text = AppHost.visibleText(chat);
        assertTrue(text, text.contains("赵二") && text.contains("有货吗") && text.contains("有的，今天发"));
    }
}

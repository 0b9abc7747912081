/*
 * Checks the IM side of login. The RongIM user id must be the shop's. A message inserted into a
 * private conversation must make the badge on the mine tab visible, and it must appear on the
 * message page with the sender's name and a count.
 */
package com.cyneren.wfx.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.team.TeamHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** After login the IM connects with the shop's token; new messages light the badge and the message page lists them. */
@RunWith(AppTestRunner.class)
public class ImConnectTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void connectsAndListsUnread() {
        Activity main = TeamHost.login();
        assertEquals("20001", RongIM.getInstance().getCurrentUserId());
        TeamHost.mineTab(main);
        // The badge starts hidden after a fresh install. So the later VISIBLE check can only come
        // from the message inserted next.
        assertEquals(View.GONE, main.findViewById(R.id.icon_shop_cart_tip).getVisibility());

        // The message from 20701 is inserted into the local private conversation. The pump gives
        // the app time to update the badge.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "20701", "20701", TextMessage.obtain("明天发货吗"));
        AppHost.pump(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_shop_cart_tip).getVisibility());

        main.findViewById(R.id.iv_shopcart).performClick();
        Activity messages = AppHost.nextActivity(3000);
        assertTrue(messages instanceof MessageActivity);
        String text = AppHost.visibleText(messages);
        // The text of the message from 20701 must show under the name 王小团, together with a 1.
        assertTrue(text, text.contains("明天发货吗") && text.contains("王小团") && text.contains("1"));
    }
}

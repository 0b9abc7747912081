/*
 * Exercises red-packet cards in a one-to-one chat through RedPacketSteps. deliver posts a packet
 * message from a given sender and tapLastMessage taps its card. openSeededPacket is shared by the
 * opening and expiry tests and stops right after the open button is clicked. What happens next
 * then depends only on the packet's Created value in Standin. The server packet's Taken list
 * records who claimed it and stays an empty array when opening fails.
 */
package com.ralnebex.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** Red packets in a chat: opening one sent to the user, and the details of one the user sent. */
@RunWith(AppTestRunner.class)
public class OpenRedPacketTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** 王小红's packet (sent just now) is opened from its card; the chat tells who took it. */
    @Test
    public void opensAPacketFromItsCard() {
        // Setting Created to the current time in seconds makes the seeded packet fresh. The expiry
        // test leaves it out and relies on the seeded value being too old.
        Standin.put("$.rp_packets[0].Created", String.valueOf(System.currentTimeMillis() / 1000));
        Activity chat = openSeededPacket();

        assertTrue(AppHost.nextActivity(10000) instanceof YLRPDetailActivity);
        assertTrue(Standin.get("$.rp_packets[0].Taken").contains("\"UserId\":\"10001\""));
        assertTrue(AppHost.visibleText(chat).contains("你领取了王小红的红包"));
    }

    /** A packet sent more than 24 hours ago can no longer be opened. */
    @Test
    public void anExpiredPacketCannotBeOpened() {
        // No Created override here, so the packet keeps its seeded Created value, which the
        // expired toast shows is past the 24-hour limit.
        openSeededPacket();

        assertTrue(RedPacketSteps.until(() -> ShadowToast.showedToast("红包已过期")));
        assertEquals("[]", Standin.get("$.rp_packets[0].Taken"));
    }

    /** The user's own packet card shows who got it and how much. */
    @Test
    public void theSendersCardShowsWhoTookThePacket() {
        Activity chat = RedPacketSteps.chatWithXiaohong();
        RedPacketSteps.deliver("hb0002", RedPacketSteps.OWNER);
        RedPacketSteps.tapLastMessage(chat);

        FragmentActivity detail = (FragmentActivity) AppHost.nextActivity(10000);
        assertTrue(RedPacketSteps.until(() -> detail.getSupportFragmentManager().findFragmentByTag("RandomDetailDialog") != null));
        String shown = AppHost.visibleText(((DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("RandomDetailDialog")).getView());
        assertTrue(shown, shown.contains("给王小红的红包\n谢谢小红\n5.20元\n红包已被领取"));
    }

    private static Activity openSeededPacket() {
        Activity chat = RedPacketSteps.chatWithXiaohong();
        RedPacketSteps.deliver("hb0001", RedPacketSteps.XIAOHONG);
        RedPacketSteps.tapLastMessage(chat);
        // The open dialog appears only after the card tap is handled, so its arrival is polled
        // instead of read at once.
        assertTrue(RedPacketSteps.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("来自王小红的红包", shadowOf(open).getTitle().toString());
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return chat;
    }
}

package com.ralnebex.redpacket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.Callable;

/** Steps the red-packet job tests share: the seeded shop owner (shop 20001) and 王小红 (shop 20901). */
final class RedPacketSteps {

    static final String OWNER = "20001";
    static final String XIAOHONG = "20901";

    private RedPacketSteps() {
    }

    static Activity login() {
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** The one-to-one chat with 王小红, as a contact's chat button opens it. */
    static Activity chatWithXiaohong() {
        UiHelper.startPrivateChat(login(), XIAOHONG, "王小红", "");
        return AppHost.nextActivity(3000);
    }

    /** The income screen, as the mine page opens it. */
    static Activity openIncome(Activity main) {
        return AppHost.launch(new Intent(main, MyIncomeOrWithdrawActivity.class));
    }

    /** "我的红包" on the income screen. */
    static Activity openRecords(Activity income) {
        income.findViewById(R.id.layout_my_redpack).performClick();
        return AppHost.nextActivity(10000);
    }

    /** Lets app time pass until the condition holds (at most 30 s of app time); whether it holds. */
    static boolean until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300 && !condition.call(); i++) {
                AppHost.pump(100);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The IM hands the chat a packet message from senderImId (the IM stand-in has no server to carry it). */
    static void deliver(String packetId, String senderImId) {
        RedPacketInfo packet = new RedPacketInfo();
        packet.redPacketId = packetId;
        packet.redPacketGreeting = "恭喜发财";
        // The message always goes into the private chat with 王小红; senderImId only sets who sent
        // it, OWNER for the user's own packet.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, XIAOHONG, senderImId, RedPacketMessage.obtain(packet));
        // Gives the chat time to show the new message before it is tapped.
        AppHost.pump(300);
    }

    /** Taps the latest message of a chat. */
    static void tapLastMessage(Activity chat) {
        // Uses the first ListView in the window, depth first. The chat needs at least one message,
        // since with none last is -1.
        ListView list = find(chat.getWindow().getDecorView(), ListView.class, null);
        int last = list.getCount() - 1;
        // performItemClick needs an item view, so one is built from the adapter.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, list.getItemIdAtPosition(last));
    }

    /** Clicks the view with this text once the screen shows it. */
    static void click(final Activity screen, final String text) {
        // If the text never shows, find returns null and the click throws a NullPointerException.
        until(() -> find(screen.getWindow().getDecorView(), TextView.class, text) != null);
        find(screen.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    /** Hands the result of a finished screen to the one that started it for a result, as Android does. */
    static void returnResult(Activity caller, Activity finished) {
        // Robolectric does not hand results back by itself; this pairs the caller's last
        // for-result intent with the finished screen's code and data.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppHost.pump(500);
    }

    /** The first view of the type under v (with this text, when text is given). */
    static <T extends View> T find(View v, Class<T> type, String text) {
        // Pre-order, depth first. When text is given the match is cast to TextView, so type must
        // then be TextView or a subclass.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.ralnebex.redpacketsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The red-packet settings the server sends are kept in preferences and read back as the send form needs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RPPreferenceManagerTest {

    @Test
    public void settingsFromTheServerAreReadBackForTheSendForm() {
        RPPreferenceManager.init(RuntimeEnvironment.getApplication());
        RPPreferenceManager prefs = RPPreferenceManager.getInstance();
        prefs.setGreetings("[\"恭喜发财\",\"大吉大利\"]");
        prefs.setRandomGreeting("[{\"Amount\":8.88,\"Greeting\":\"发发发\"},{\"Greeting\":\"无金额\"}]");

        assertArrayEquals(new String[]{"恭喜发财", "大吉大利"}, prefs.getGreetings());
        ArrayList<RedPacketInfo> random = prefs.getRandomGreeting();
        assertEquals(2, random.size());
        assertEquals("8.88", random.get(0).redPacketAmount);
        assertEquals("发发发", random.get(0).redPacketGreeting);
        assertEquals("NaN", random.get(1).redPacketAmount);

        prefs.setGreetings("not json");
        assertEquals(0, prefs.getGreetings().length);
    }
}

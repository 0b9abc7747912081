/*
 * Sends bridge messages to a page opened on a URL and checks what each one changes on screen.
 * configRightBarButtonItems builds title-bar buttons that run native links. showShareMenu shows
 * the share button. nativeSelector with either pop type finishes the page.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The page's bridge messages set the title bar's button and share menu, and close the page. */
@RunWith(AppTestRunner.class)
public class JsBridgeTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void bridgeMessagesDriveTheScreen() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/find/index");
        // configRightBarButtonItems adds a button for each entry, and clicking it runs the entry's
        // action_params as a native link.
        PostHost.bridge(page, "configRightBarButtonItems",
                "{\"buttons\":[{\"name\":\"我的订单\",\"action_type\":\"native\",\"action_params\":\"ylwfx:orderlist:seletedtab=1\"}]}");
        // The button is the first child of rl_bar_right.
        TextView button = (TextView) ((LinearLayout) page.findViewById(R.id.rl_bar_right)).getChildAt(0);
        assertEquals("我的订单", button.getText().toString());
        button.performClick();
        Activity orders = AppHost.nextActivity(2000);
        assertTrue(orders instanceof MyOrdersListActivity);
        // seletedtab=1 from the link arrives as the int extra key_myorder_index. The fallback is
        // 0, so a missing extra fails the check.
        assertEquals(1, orders.getIntent().getIntExtra("key_myorder_index", 0));

        PostHost.bridge(page, "showShareMenu", "{}");
        // After an empty showShareMenu message, the share button must be visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
        // nativeSelector with type popViewController finishes the page.
        PostHost.bridge(page, "nativeSelector", "{\"type\":\"popViewController\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void popWithoutDataClosesThePage() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/find/index");
        // The type native_PopViewController closes the page too, with no other data needed.
        PostHost.bridge(page, "nativeSelector", "{\"type\":\"native_PopViewController\"}");
        assertTrue(page.isFinishing());
    }
}

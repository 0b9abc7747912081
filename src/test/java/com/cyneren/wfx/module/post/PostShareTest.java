/*
 * Opens the first post's more menu, picks the WeChat option on the share sheet, and checks the
 * toast and the forward record kept for that post.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** A post's "more" menu shares it to WeChat; the share is recorded on the server. */
@RunWith(AppTestRunner.class)
public class PostShareTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void sharePostToWechat() {
        Activity main = PostHost.openFeed();
        // Marks the WeChat package as installed before any share UI is built.
        PostHost.install("com.tencent.mm");
        PostHost.row(main, 0).findViewById(R.id.tv_popLayout).performClick();
        // The more menu is a PopupWindow, not a dialog, so its share item is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        AppHost.pump(300);

        PostHost.pickShareOption(main, "微信好友");
        assertTrue(ShadowToast.showedToast("分享成功"));
        // The forward record is looked up by post id 96001, which ties the share to the post in
        // row 0.
        assertEquals("[\"wechat\"]", Standin.get("$.forwards[f_id='96001'].platform"));
    }
}

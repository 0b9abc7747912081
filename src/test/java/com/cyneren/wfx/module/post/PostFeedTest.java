/*
 * Drives the team post feed through PostHost and AppHost, and checks both the screen and the post
 * record read back through Standin. Each test starts from AppHost.freshInstall, so the seeded
 * first post is row 0 with no likes yet. A click on the row's like area is followed by a pump, so
 * the like request and the row update finish before anything is read.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The post feed tab shows the team's posts; a like reaches the server and the row's count, or fails. */
@RunWith(AppTestRunner.class)
public class PostFeedTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void feedShowsPostsAndLikes() {
        Activity main = PostHost.openFeed();
        String text = AppHost.visibleText(main);
        assertTrue(text, text.contains("晓店分销团\n") && text.contains("竹纤维收纳篮三种尺寸全部到货"));

        PostHost.row(main, 0).findViewById(R.id.tv_zan_numLayout).performClick();
        AppHost.pump(1500);
        // The liked ids come back as a one-element array, so exactly one like was stored on the
        // first post.
        assertEquals("[\"20001\"]", Standin.get("$.team_posts[0].liked_b_ids"));
        assertEquals("1", ((CheckBox) PostHost.row(main, 0).findViewById(R.id.tv_zan_num)).getText().toString());
    }

    @Test
    public void likeOfRemovedPostFails() {
        Activity main = PostHost.openFeed();
        // The post is marked deleted only after the feed has loaded, so the row stays on screen
        // while the like is refused.
        Standin.put("$.team_posts[0].deleted", "1");
        PostHost.row(main, 0).findViewById(R.id.tv_zan_numLayout).performClick();
        AppHost.pump(1500);
        assertTrue(ShadowToast.showedToast("点赞失败"));
        // A failed like must leave the row's count at 0.
        assertEquals("0", ((CheckBox) PostHost.row(main, 0).findViewById(R.id.tv_zan_num)).getText().toString());
    }
}

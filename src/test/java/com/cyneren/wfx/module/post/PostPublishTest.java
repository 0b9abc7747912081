/*
 * Checks publishing from a web page link. PostHost.follow routes the inner URL, and the resulting
 * PostIndexActivity takes the text. The right title-bar view sends it, and the team id from the
 * link's query must end up on the stored post.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** A page's "ylwfx:sendtopic" link opens the topic editor; the new post lands in the team. */
@RunWith(AppTestRunner.class)
public class PostPublishTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void publishTopicInTeam() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/team/index/id/70001");
        // follow returns whether the link was handled, so an unrecognised link fails here.
        assertTrue(PostHost.follow(page, "ylwfx:sendtopic:team_id=70001"));
        Activity editor = AppHost.nextActivity(2000);
        assertTrue(editor instanceof PostIndexActivity);

        ((EditText) editor.findViewById(R.id.postContentEt)).setText("周末团购收纳篮，欢迎报名");
        // The right title-bar view acts as the send button of the editor.
        editor.findViewById(R.id.tv_bar_right_title).performClick();
        AppHost.pump(1500);
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(editor.isFinishing());
        // The filter selects posts by their exact content, so the single-item array means one such
        // post was stored with the link's team id.
        assertEquals("[\"70001\"]", Standin.get("$.team_posts[content='周末团购收纳篮，欢迎报名'].team_id"));
    }
}

/*
 * Covers the owner's delete path, from a feed row to the detail screen, through its manage menu
 * and back to the feed. The detail activity is caught with AppHost.nextActivity, and the menu is
 * taken as the latest AlertDialog. The feed refresh is driven by handing the main activity its own
 * started intent back as a result.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.Standin;

/** The team owner opens a post and deletes it from its manage menu; the feed drops it. */
@RunWith(AppTestRunner.class)
public class PostModerateTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void ownerDeletesPost() {
        Activity main = PostHost.openFeed();
        PostHost.row(main, 0).performClick();
        Activity detail = AppHost.nextActivity(3000);
        assertTrue(detail instanceof IndexDetailActivity);
        AppHost.pump(1000);

        detail.findViewById(R.id.layout_right).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 must be the delete entry, because the click below uses that same position; a
        // reordered menu fails here instead of triggering another action.
        assertEquals("删除", menu.getListView().getAdapter().getItem(3));
        menu.getListView().performItemClick(null, 3, 3);
        AppHost.pump(1000);
        // The delete reached the post record, and the detail screen closed itself afterwards.
        assertEquals("1", Standin.get("$.team_posts[0].deleted"));
        assertTrue(detail.isFinishing());

        // Robolectric does not pass results between activities by itself, so the test gives main
        // its started intent back with result code 1000; the feed is expected to reload after
        // this.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, null);
        AppHost.pump(300);
        String feed = AppHost.visibleText(main);
        assertFalse(feed.contains("竹纤维收纳篮三种尺寸全部到货"));
        // The second seeded post must still be listed, which shows the feed reloaded rather than
        // emptied.
        assertTrue(feed, feed.contains("本周主推铸铁小炖锅"));
    }
}

/*
 * Opens the second picture of the first feed post in the full-screen viewer and checks that its
 * counter shows 2 of 2. A long press on that picture opens the save dialog, and its save button
 * ends in the success toast. The helper shown searches the pager's views for the one tagged with
 * the picture whose URL ends as given.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.module.dynamic.PicturesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tap on a post's picture opens the full-screen viewer; a long press saves the picture. */
@RunWith(AppTestRunner.class)
public class PicturesTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void viewAndSavePicture() {
        Activity main = PostHost.openFeed();
        ((GridView) PostHost.row(main, 0).findViewById(R.id.postPhotosGridView)).performItemClick(null, 1, 1);
        Activity viewer = AppHost.nextActivity(2000);
        assertTrue(viewer instanceof PicturesActivity);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_number_count)).getText().toString());

        // The pager may hold views for both pictures, so the helper picks the one showing the
        // second.
        View picture = shown(viewer.findViewById(R.id.pager), "96001-2.png");
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up; the 1000 ms pump lets the long press fire and
        // open the save dialog.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.pump(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_picture).performClick();
        AppHost.pump(1500);
        assertTrue(ShadowToast.showedToast("图片保存成功"));
    }

    /** The pager's picture view showing the URL ending so. */
    private static View shown(View v, String urlEnd) {
        // Each picture view keeps its Feed_Img under the iv_pic key. The search goes depth first
        // and returns the first match, or null if no view matches. For a view that is not a
        // ViewGroup, the loop condition is false at once.
        Object tag = v.getTag(R.id.iv_pic);
        if (tag instanceof Feed_Img && ((Feed_Img) tag).url.endsWith(urlEnd)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) v).getChildAt(i), urlEnd);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Opens a feed post's detail through its comment button and sends a main comment through the input
 * bar that opens with it. It then sends a reply started from a link in the page and a second main
 * comment from the bottom bar. After that it likes the post and uses the save action. Each step is
 * checked against what Standin stored and against the counts or dialog on screen. send holds the
 * typing and sending steps used after the first comment.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Standin;

/**
 * A post's comment button opens its detail with the input bar; the comment and a like reach the
 * server; "save" downloads its pictures and copies its text.
 */
@RunWith(AppTestRunner.class)
public class PostDetailTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** Types a comment into the input bar that just opened and sends it. */
    private static void send(String text) {
        // The input bar is a dialog that appears after the click, so it is fetched only after
        // pumping.
        AppHost.pump(1000);
        Dialog inputBar = ShadowDialog.getLatestDialog();
        ((EditText) inputBar.findViewById(R.id.inputBarEt)).setText(text);
        inputBar.findViewById(R.id.inputBarSendTv).performClick();
        AppHost.pump(1500);
    }

    @Test
    public void commentAndAgreeOnPost() {
        Activity main = PostHost.openFeed();
        // The comment button on the first row opens the detail with its input bar already showing.
        PostHost.row(main, 0).findViewById(R.id.tv_comment_numLayout).performClick();
        Activity detail = AppHost.nextActivity(3000);
        assertTrue(detail instanceof IndexDetailActivity);
        AppHost.pump(1000);

        Dialog inputBar = ShadowDialog.getLatestDialog();
        ((EditText) inputBar.findViewById(R.id.inputBarEt)).setText("想要两个大号");
        inputBar.findViewById(R.id.inputBarSendTv).performClick();
        AppHost.pump(1500);
        // A filtered path returns a JSON array of the matches, so one stored comment reads as a
        // one-element array.
        assertEquals("[\"想要两个大号\"]", Standin.get("$.team_post_comments[posts_id='96001'].content"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());

        // A reply to that comment from the page, then a new main comment from the bottom bar.
        WebView page = ((PullToRefreshYLBaseWebView) detail.findViewById(R.id.webview)).getRefreshableView();
        // A page link of the form "ylwfx:topiccomment:" followed by a comment id starts a reply to
        // that comment. Below, the reply is checked to be stored under 97002.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ylwfx:topiccomment:97002");
        send("同问");
        detail.findViewById(R.id.tv_comment_numLayout).performClick();
        send("已下单");
        assertEquals("[\"97002\"]", Standin.get("$.team_post_comments[content='同问'].comment_id"));
        // A comment from the bottom bar is stored with comments_type 1 and an empty comment_id, so
        // it is not a reply.
        assertEquals("[1]", Standin.get("$.team_post_comments[content='已下单'].comments_type"));
        assertEquals("[\"\"]", Standin.get("$.team_post_comments[content='已下单'].comment_id"));

        detail.findViewById(R.id.tv_zan_numLayout).performClick();
        AppHost.pump(1000);
        // The like stores the id 20001 in the post's liked ids, and the count reads 1.
        assertEquals("[\"20001\"]", Standin.get("$.team_posts[0].liked_b_ids"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_zan_num)).getText().toString());

        detail.findViewById(R.id.tv_popLayout).performClick();
        AppHost.pump(1500);
        // Saving the pictures and copying the text are confirmed in one dialog; the clipboard then
        // holds the post's text.
        assertEquals("图片已保存至相册,文字已复制", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("竹纤维收纳篮三种尺寸全部到货，今晚八点开团。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

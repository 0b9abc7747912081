/*
 * Drives a logged-in web page through PostHost.follow with three kinds of links and checks where
 * each one lands. A ylwfx:posts link opens the post screen, carrying the posts_id value as its id
 * extra. A service:paste link puts its string on the clipboard. A supplier/show address opens the
 * product screen. follow returns whether the app handled the link itself, so each true result is
 * checked against the activity or clipboard change it should have caused.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.post.PostHost;
import com.cyneren.wfx.module.product.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A page's ylwfx: and service: links reach the app's screens and services. */
@RunWith(AppTestRunner.class)
public class WebLinkRoutingTest {

    @Before
    public void reset() {
        // Runs before every test, so each one starts from AppHost.freshInstall's state rather than
        // whatever the previous test left behind.
        AppHost.freshInstall();
    }

    @Test
    public void innerLinksOpenScreens() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/find/index");
        assertTrue(PostHost.follow(page, "ylwfx:posts:posts_id=96002"));
        Activity post = AppHost.nextActivity(2000);
        assertTrue(post instanceof IndexDetailActivity);
        assertEquals("96002", post.getIntent().getStringExtra("id"));

        assertTrue(PostHost.follow(page, "service:paste:string=WX-county-01"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WX-county-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The product id is taken from the path segment after supplier/show (60001), not from the
        // team_id parameter that is joined with & instead of ?.
        assertTrue(PostHost.follow(page, "http://m.vendor.example/supplier/show/60001&team_id=70001"));
        Activity product = AppHost.nextActivity(2000);
        assertTrue(product instanceof ProductDetailActivity);
        assertEquals("60001", product.getIntent().getStringExtra("key_product_id"));

        // A plain page whose address merely contains "service" is left to the web view to load.
        assertFalse(PostHost.follow(page, "http://m.vendor.example/help/service"));
    }
}

/*
 * Opens an address that still holds the {DOMAIN} and {SHOP_ID} placeholders and checks the result.
 * Both must be filled in from the logged-in shop. The listed host must get an Authorization header
 * of scheme wdwdapp with a token, user id 10001, a number and a 32-hex signature. The user agent
 * must end with the enterprise/county suffix.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An in-app page gets its domain filled in, the app's user agent and, on a listed host, the signed header. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void openPageOnListedHost() {
        Activity page = PostHost.openPage(PostHost.login(), "{DOMAIN}/shop/index/id/{SHOP_ID}");
        assertTrue(page instanceof YLBaseWebViewActivity);
        WebView view = PostHost.webView(page);
        assertEquals("http://m.vendor.example/shop/index/id/20001", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization").matches("wdwdapp \\w+\\.10001\\.\\d+\\.[0-9a-f]{32}"));
        assertTrue(view.getSettings().getUserAgentString().endsWith(" enterprise/county"));
    }
}

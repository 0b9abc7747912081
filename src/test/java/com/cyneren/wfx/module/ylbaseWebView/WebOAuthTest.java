/*
 * Follows an OAuth authorize link on a logged-in mall page and checks two things: the web view
 * loads that exact address, and the X-OAuth-Agent header is the server's agent token, a dash,
 * digits, a dash and 32 hex characters. Following the link again must reuse the kept token, so the
 * server still holds one agent token and the new header starts with it.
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

import standin.Standin;

/** A page's OAuth link loads with an agent token from the server, kept for the next one. */
@RunWith(AppTestRunner.class)
public class WebOAuthTest {

    private static final String AUTHORIZE = "http://m.vendor.example/oauth/authorize?client_id=h5-mall&response_type=code";

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void oauthLinkCarriesAgentToken() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/mall/index");
        assertTrue(PostHost.follow(page, AUTHORIZE));
        // Lets pending work run before the header is inspected.
        AppHost.pump(1000);
        WebView view = PostHost.webView(page);
        // Standin returns JSON text, so the quotes around the string value are stripped before it
        // is used in the pattern.
        String token = Standin.get("$.agent_tokens[0].agent_token").replace("\"", "");
        assertEquals(AUTHORIZE, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().get("X-OAuth-Agent").matches(token + "-\\d+-[0-9a-f]{32}"));

        PostHost.follow(page, AUTHORIZE);
        assertEquals("1", Standin.get("$.agent_tokens.size()"));
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().get("X-OAuth-Agent").startsWith(token + "-"));
    }
}

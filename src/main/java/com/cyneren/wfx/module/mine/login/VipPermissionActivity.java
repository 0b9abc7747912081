/*
 * Hosts a web view screen whose fragment takes its URL from KEY_URL and its pull-to-refresh
 * setting from ispullTorefresh, which defaults to on.
 */
package com.cyneren.wfx.module.mine.login;

import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

public class VipPermissionActivity extends YLBaseWebViewActivity {

    @Override
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {

        return YLBaseWebViewFragment.newInstance(true, getIntent().getBooleanExtra("ispullTorefresh",
                true), getIntent().getStringExtra("KEY_URL"), false, true);
    }
}

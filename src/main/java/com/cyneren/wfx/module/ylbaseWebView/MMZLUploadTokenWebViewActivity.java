/*
 * Opens the screen with an MMZLWebViewFragment built from this activity's intent extras instead of
 * the default fragment.
 */
package com.cyneren.wfx.module.ylbaseWebView;

public class MMZLUploadTokenWebViewActivity extends YLBaseWebViewActivity {

    @Override
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        return MMZLWebViewFragment.newInstance(getIntent().getExtras());
    }
}

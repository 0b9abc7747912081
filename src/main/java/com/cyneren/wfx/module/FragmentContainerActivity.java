package com.cyneren.wfx.module;

import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * A page made of the one fragment that a bridge type names (WebViewProcessHelper
 * getFragmentByBridgeSdk, e.g. "brandlist"); an unknown type closes the page.
 */
public class FragmentContainerActivity extends BaseActivity {

    public static final String KEY_FRAGMENT_TYPE = "fragment_type";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initView() {
        super.initView();
        String type = getIntent().getStringExtra(KEY_FRAGMENT_TYPE);
        Fragment fragment = type == null ? null : WebViewProcessHelper.getFragmentByBridgeSdk(type);
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }
}

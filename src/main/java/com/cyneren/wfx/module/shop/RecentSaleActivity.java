package com.cyneren.wfx.module.shop;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 最近热销 on a page of its own, with a way back and, when asked, the search.
 */
public class RecentSaleActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale;
    }

    @Override
    protected void initView() {
        super.initView();
        boolean isNeedSearch = getIntent().getBooleanExtra(Constants.KEY_IS_NEED_SEARCH, false);
        // Title and back are shown; search appears only when the intent asks for it, and it
        // defaults to off.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recentSaleContainer, RecentSaleFragment.newInstance(true, isNeedSearch, true))
                .commitAllowingStateLoss();
    }
}

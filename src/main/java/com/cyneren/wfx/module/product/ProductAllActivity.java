package com.cyneren.wfx.module.product;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;

/**
 * All products of the supplier of the Constants.SUPPLIER_ID_TAG extra, with title and search; the
 * fragment's back button closes this page.
 */
public class ProductAllActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_product_all;
    }

    @Override
    protected void initView() {
        super.initView();
        // The team id extra may be absent and is then passed on as null.
        ProductAllFragment fragment = ProductAllFragment.newInstance(true, true,
                getIntent().getStringExtra(Constants.KEY_TEAM_ID), getIntent().getStringExtra(Constants.SUPPLIER_ID_TAG));
        // commitAllowingStateLoss lets the commit go through even after the state is saved; the
        // fragment would then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, fragment).commitAllowingStateLoss();
    }
}

/*
 * Shows the product management list for the stored supplier id: initView places an
 * EnterpriseProductAllFragment into rootLayout, with the title shown, search hidden and an empty
 * team id.
 */
package com.cyneren.wfx.module.product;

import android.os.Bundle;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class EnterpriseProductAllActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_product_all);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_product_all;
    }

    @Override
    protected void initView() {
        super.initView();
        EnterpriseProductAllFragment fragment = EnterpriseProductAllFragment.newInstance(true,false,"", PreferenceUtil.getInstance().getSupplierId());
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, fragment)
                .commitAllowingStateLoss();
    }

}

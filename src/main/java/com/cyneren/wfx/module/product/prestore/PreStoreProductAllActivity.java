/*
 * Hosts a PreStoreProductAllFragment, with title and search shown, in the layout's container, and
 * passes it the supplier and prestore ids from the launching intent.
 */
package com.cyneren.wfx.module.product.prestore;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class PreStoreProductAllActivity extends BaseActivity {
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pre_store_product_all;
    }

    @Override
    protected void initView() {
        super.initView();
        String supplier_id = getIntent().getStringExtra("key_supplier_id");
        // An extra missing from the intent arrives as null and is handed to the fragment as is.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_pre_store_product_all, PreStoreProductAllFragment.newInstance(true, true, supplier_id, getIntent().getStringExtra("prestore_id"))).commit();
    }
}

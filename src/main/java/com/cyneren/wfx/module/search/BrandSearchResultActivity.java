/*
 * Runs the inherited product search, but calls the controller with "special" and the special_id
 * extra, which is read alongside the base intent parameters.
 */
package com.cyneren.wfx.module.search;

import com.jalvador.comm.PreferenceUtil;

public class BrandSearchResultActivity extends SearchResultActivity {
    private String special_id;

    @Override
    protected void initIntentParams() {
        super.initIntentParams();
        special_id = getIntent().getStringExtra("special_id");
    }

    @Override
    protected void requestSearch(boolean is_show) {
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(),
                title, teamId, "special", special_id, null, null, is_show);
    }
}

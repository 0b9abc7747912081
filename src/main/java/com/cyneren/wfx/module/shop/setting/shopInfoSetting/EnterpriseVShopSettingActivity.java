/*
 * Enterprise vshop settings: VShopSettingActivity plus a visible shop QR preview and share action.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.view.View;

public class EnterpriseVShopSettingActivity extends VShopSettingActivity {
    @Override
    protected void initView() {
        super.initView();
        view_shopqrcode_preview.setVisibility(View.VISIBLE);
        tv_bar_right_title.setVisibility(View.VISIBLE);
    }
}

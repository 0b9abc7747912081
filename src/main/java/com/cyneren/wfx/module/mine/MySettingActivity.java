/*
 * Wires three rows to the about page, the help URL from preferences and a logout confirmation, and
 * shows the version name from Utils. The logout row builds a new confirmation dialog on each tap
 * and keeps it in a field so that onDestroy can dismiss it. Only the dialog's OK button runs
 * logout.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;

import io.rong.imkit.RongIM;

/**
 * 设置: about page, help page, the app's version and log out. Logging out clears the stored login,
 * leaves the IM server and opens the login page; the result RESULT_OK tells the opener to close as well.
 */
public class MySettingActivity extends BaseActivity {

    private SimpleMessageDialog logoutDialog;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.settingVersionTv)).setText(Utils.getVersionName(this));
        findViewById(R.id.settingAboutTv).setOnClickListener(this);
        findViewById(R.id.settingHelpTv).setOnClickListener(this);
        findViewById(R.id.settingLogoutTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settingAboutTv:
                UiHelper.startAboutPage(this);
                break;
            case R.id.settingHelpTv:
                // The help address is read from stored preferences at tap time rather than from a
                // constant.
                UiHelper.startYLBaseWebViewActivity(this, PreferenceUtil.getInstance().getHelpUrl());
                break;
            case R.id.settingLogoutTv:
                logoutDialog = new SimpleMessageDialog();
                logoutDialog.setOk_title("退出").setCancel_title("取消")
                        .setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onOk() {
                                logout();
                            }
                        });
                logoutDialog.showDialogWithMessage(this, "确定退出当前账号?");
                break;
        }
    }

    private void logout() {
        // Logout runs in this order: leave the IM server, clear the stored login, set RESULT_OK
        // for the opener, start the login page, then finish this screen.
        RongIM.getInstance().logout();
        PreferenceUtil.getInstance().cleanLoginInfo();
        setResult(RESULT_OK);
        UiHelper.startLoginPage();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if logout was never tapped; otherwise the latest dialog is dismissed
        // along with the activity.
        if (logoutDialog != null) {
            logoutDialog.dismissDiaLog();
        }
    }
}

/*
 * Hosts the Unicorn SDK's customer-service message fragment inside a container built at runtime,
 * then titles the bar from stored preferences. All set-up happens in initView, after the base
 * class has inflated activity_qiyu.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;

public class QiyuServiceMessageActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_qiyu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        String title = preferenceUtil.getSupplierTitle();
        int qiyu_open = preferenceUtil.getQiyu_open();
        String session_title = preferenceUtil.getQiyuTitle();

        // The consult source is built from three empty strings, so no origin details are passed to
        // the SDK.
        ConsultSource source = new ConsultSource("", "", "");

        // The SDK draws its icons into this horizontal row, so the row is added to the layout
        // before the fragment is created.
        LinearLayout sdkIconContainer = new LinearLayout(this);
        sdkIconContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout layout = (FrameLayout) findViewById(R.id.qiyu_viewgroup);
        layout.addView(sdkIconContainer);
        ServiceMessageFragment fragment = Unicorn.newServiceFragment(title, source, sdkIconContainer);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.sdkIconContainer, fragment);
        try {
            // Any exception from the commit is swallowed, so the title below is still set even if
            // the fragment fails to attach.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
        }

        // Example: qiyu_open 1 with session title "Help" shows "Help"; qiyu_open 0 shows the
        // supplier title; if both strings are empty, the bar title keeps whatever the base class
        // set.
        if (qiyu_open == 1 && !TextUtils.isEmpty(session_title)) {
            tv_bar_title.setText(session_title);
        } else if (!TextUtils.isEmpty(title)) {
            tv_bar_title.setText(title);
        }
    }
}

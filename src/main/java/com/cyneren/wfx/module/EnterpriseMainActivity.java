package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.TreeMap;

/**
 * Base of the enterprise main shells: a bottom tab host whose tabs the subclass adds in initTabs,
 * with the tab tags "0".."n-1". A tap on the current tab refreshes its page when the page is
 * MainActivity.Refreshable; the back key is offered to the tab pages that implement
 * OnBackPressedListener first.
 */
public abstract class EnterpriseMainActivity extends BaseEnterActivity {

    protected DoubleClickFragmentTabHost mTabhost;
    /**
     * Number of tabs added by initTabs, when the subclass counts them; the back key is offered to
     * the pages tagged "0".."count-1".
     */
    protected int count;

    /**
     * A tab page that takes over the back key; the same contract as MMTuanMainActivity's, so one
     * page works in either shell.
     */
    public interface OnBackPressedListener extends MMTuanMainActivity.OnBackPressedListener {
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_main;
    }

    protected abstract void initTabs();

    @Override
    protected void initView() {
        super.initView();
        mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.tabhostContent);
        initTabs();
        mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);
        setCurrentTabClickListener();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // A pending start URL is opened once and then cleared.
        String localUrl = PreferenceUtil.getStartUrl();
        if (!TextUtils.isEmpty(localUrl)) {
            UiHelper.startYLBaseWebViewActivity(this, localUrl);
            preferenceUtil.setStartUrl(null);
        }
        String key_start_url = getIntent().getStringExtra("key_start_url");
        if (!TextUtils.isEmpty(key_start_url)) {
            WebViewProcessHelper.processInnerUrl(null, this, key_start_url, new BaseWebViewProcess());
        }
        preferenceUtil.setUpdateFlag(Utils.getVersionName(this));
        getRequestController().requestNetDate_passport(new TreeMap<String, Object>(), preferenceUtil.getPassport_id());
    }

    /**
     * A tap on the tab already shown refreshes its page.
     */
    protected void setCurrentTabClickListener() {
        mTabhost.setOnCurrentTabClickListener(new DoubleClickFragmentTabHost.OnCurrentTabClickListener() {
            @Override
            public void onCurrentTabClick(int index) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
                if (fragment instanceof MainActivity.Refreshable) {
                    ((MainActivity.Refreshable) fragment).refresh();
                }
            }
        });
    }

    /**
     * Switches to the goods tab; the shells that have one override this.
     */
    protected void goToShop(int shopTab) {
    }

    /**
     * Switches to the discovery tab; the shells that have one override this.
     */
    protected void goToFound() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens ask for a tab through these flags before coming back to the shell.
        if (DataSource.isGoToFound()) {
            DataSource.setGoToFound(false);
            goToFound();
        }
        if (DataSource.isGoToShop()) {
            DataSource.setGoToShop(false);
            goToShop(DataSource.getShopTab());
        }
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        }
    }

    protected Bundle getDefaultBundle() {
        Bundle b = new Bundle();
        b.putBoolean("key_is_loadcache", true);
        return b;
    }

    protected View getIndicatorView(String title, int resId) {
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        tv.setTextSize(12);
        int padding = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6);
        tv.setPadding(0, padding, 0, padding);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, SkinResourceUtil.getDrawable(resId), null, null);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        return tv;
    }

    /**
     * Wraps an indicator in a frame with the unread badge (id tv_circle), hidden until there is a
     * count to show.
     */
    protected FrameLayout getIndicatorMask(View indicator) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView red_spot = new TextView(this);
        red_spot.setTextAppearance(this, R.style.notice_point);
        red_spot.setId(R.id.tv_circle);
        red_spot.setGravity(Gravity.CENTER);
        int size = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 16);
        red_spot.setMinHeight(size);
        red_spot.setMinWidth(size);
        red_spot.setBackgroundResource(R.drawable.circle_red);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 8);
        params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 2);
        red_spot.setVisibility(View.GONE);
        frameLayout.addView(red_spot, params);
        return frameLayout;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < count; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (fragment instanceof MMTuanMainActivity.OnBackPressedListener
                    && ((MMTuanMainActivity.OnBackPressedListener) fragment).isAllowBackPress()
                    && ((MMTuanMainActivity.OnBackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}

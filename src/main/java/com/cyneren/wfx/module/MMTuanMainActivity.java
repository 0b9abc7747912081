/*
 * Sets up a fragment tab host whose tabs come from the ent_menu menus in the stored init JSON:
 * every entry but the last opens a web fragment on its click URL, and the last opens the native
 * mine fragment. initView parses httpInfo before calling initTabs, and the tab-change listener and
 * onBackPressed later read the same httpInfo, matching tabs to fragments by index-string tags. On
 * start it also sends a passport request, opens any pending start URL and records the app version.
 * Back presses go first to tab fragments that implement OnBackPressedListener and only then to the
 * default handling.
 */
package com.cyneren.wfx.module;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.mineMain.MMTuanMineFragment;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.web.MMTuanWebFragment;

import java.util.TreeMap;

public class MMTuanMainActivity extends BaseEnterActivity {


    /**
     * Created in initView; its tab specs use the tags "0", "1", ... in menu order.
     */
    protected DoubleClickFragmentTabHost mTabhost;
    protected MainActivity.Refreshable refreshDynamic;
    /**
     * Red-dot badge created by getIndicatorMask, which starts hidden.
     */
    protected TextView circleView;
    /**
     * Parsed init info; it stays null when nothing is stored, and then no tabs are added and
     * onBackPressed asks no fragment.
     */
    private HttpInfo httpInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the passport request with no extra parameters, only the stored passport id.
        getRequestController().requestNetDate_passport(new TreeMap<String, Object>(), PreferenceUtil.getInstance().getPassport_id());
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_main;
    }

    @Override
    protected void initView() {
        super.initView();
        mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab so the tab fragments have a manager and the
        // tabhostContent container to go into.
        mTabhost.setup(this, getSupportFragmentManager(), R.id.tabhostContent);
        // httpInfo has to be parsed here, before initTabs, which returns early while it is null.
        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(homeStr))
            httpInfo = JSON.parseObject(homeStr, HttpInfo.class);
        initTabs();
        mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);
        // The listener is installed after the tabs exist because it looks up each tab's view by
        // its index.
        setCurrentTabClickListener();
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        // Clearing the stored URL after opening it means it opens only once.
        String localUrl = PreferenceUtil.getStartUrl();
        if (!TextUtils.isEmpty(localUrl)) {
            UiHelper.startYLBaseWebViewActivity(this, localUrl);
            preferenceUtil.setStartUrl(null);
        }

        // An internal link passed in the launch intent is handed to the web view helper without a
        // web view.
        String key_start_url = getIntent().getStringExtra("key_start_url");
        if (!TextUtils.isEmpty(key_start_url)) {
            WebViewProcessHelper.processInnerUrl(
                    null,
                    MMTuanMainActivity.this,
                    key_start_url,
                    new BaseWebViewProcess());
        }
        // Stores the current version name as the update flag.
        preferenceUtil.setUpdateFlag(Utils.getVersionName(this));

    }

    protected void initTabs() {
        if (httpInfo == null||httpInfo.ent_menu==null)
            return;
        // Example: with four menus, tabs 0 to 2 get MMTuanWebFragment with the entry's click URL,
        // title and label, and tab 3 gets MMTuanMineFragment with only key_is_loadcache, so the
        // bundle built for the last entry goes unused.
        for (int i = 0; i < httpInfo.ent_menu.menus.size(); i++) {
            EntHome.Menus menu = httpInfo.ent_menu.menus.get(i);
            View indicatorView = getIndicatorView(
                    menu.label,
                    menu.img,
                    menu.selected_img,
                    i);
            Bundle bundle = MMTuanWebFragment.defaultBundle();
            bundle.putString("KEY_URL", menu.actions.click.action_param);
            bundle.putString("url_title", menu.url_title);
            bundle.putString("label",menu.label);
            //我的，特殊处理，采用原生界面,  注意别乱改index
            if (i == httpInfo.ent_menu.menus.size() - 1) {
                mTabhost.addTab(
                        mTabhost.newTabSpec(i + "").setIndicator(indicatorView),
                        MMTuanMineFragment.class,
                        getDefaultBundle());
            } else {
                mTabhost.addTab(
                        mTabhost.newTabSpec(i + "").setIndicator(indicatorView),
                        MMTuanWebFragment.class,
                        bundle);
            }

        }
    }


    protected void setCurrentTabClickListener() {
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Each change repaints every tab icon, and only the tab whose parsed tag equals
                // its index gets its selected_img.
                for (int i = 0; i < httpInfo.ent_menu.menus.size(); i++) {
                    EntHome.Menus menu = httpInfo.ent_menu.menus.get(i);
                    SimpleDraweeView imageview = (SimpleDraweeView) mTabhost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.image);
                    if (Integer.parseInt(tabId) == i) {
                        imageview.setImageURI(menu.selected_img);
                    } else {
                        imageview.setImageURI(menu.img);
                    }
                }
            }
        });
    }

    /**
     * Arguments for the mine tab, asking it to load from cache.
     */
    protected Bundle getDefaultBundle() {
        Bundle b = new Bundle();
        b.putBoolean("key_is_loadcache", true);
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the domain stays empty, the domain service is started again on every resume.
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Skipping the super call leaves the saved bundle without view or fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Text-only tab indicator with the drawable above a 12sp label and 6dp padding above and
     * below.
     */
    protected View getIndicatorView(String title, int resId) {
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        tv.setTextSize(12);
        tv.setPadding(0, com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6), 0, com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, SkinResourceUtil.getDrawable(resId), null, null);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        return tv;

    }

    /**
     * The first tab starts with its selected image, and the change listener updates the icons
     * after that.
     */
    protected View getIndicatorView(String title, String img, String selected_img, int index) {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_view, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        textView.setText(title);
        if (index == 0) {
            imageView.setImageURI(Uri.parse(selected_img));
        } else {
            imageView.setImageURI(Uri.parse(img));
        }
        return view;
    }

    /**
     * Wraps an indicator in a FrameLayout with a red dot on top, at least 16dp square, centred
     * horizontally with an 8dp left margin and a 2dp top margin; the dot is kept in circleView and
     * starts hidden.
     */
    protected FrameLayout getIndicatorMask(View indicator) {
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(indicator, layoutParams);
        TextView red_spot = new TextView(this);
        red_spot.setTextAppearance(this, R.style.notice_point);
        red_spot.setId(R.id.tv_circle);
        red_spot.setGravity(Gravity.CENTER);
        int min_width = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 16);
        red_spot.setMinHeight(min_width);
        red_spot.setMinWidth(min_width);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int size = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 16);
        red_spot.setMinHeight(size);
        red_spot.setMinWidth(size);
        red_spot.setBackgroundResource(R.drawable.circle_red);
        params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 8);
        params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 2);
        circleView = red_spot;
        circleView.setVisibility(View.GONE);
        frameLayout.addView(red_spot, params);
        return frameLayout;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Tabs are checked in the order "0", "1", ...; the first fragment that allows back press
        // and returns true from onBackPressed consumes it, and otherwise the activity handles it,
        // as it also does when no menu info was loaded.
        int count = (httpInfo == null || httpInfo.ent_menu == null) ? 0 : httpInfo.ent_menu.menus.size();
        for (int i = 0; i < count; i++) {
            String tag = String.valueOf(i);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment instanceof OnBackPressedListener && ((OnBackPressedListener) fragment).isAllowBackPress()) {
                OnBackPressedListener allowBackPressListener = (OnBackPressedListener) fragment;
                if (allowBackPressListener.onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Implemented by tab fragments that want back presses: isAllowBackPress decides whether a
     * fragment is asked, and onBackPressed returns true when the fragment handled the press.
     */
    public interface OnBackPressedListener {
        boolean isAllowBackPress();

        boolean onBackPressed();
    }

}

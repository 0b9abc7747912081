/*
 * Hosts five fixed fragments in a ViewPager behind a custom bottom bar of five image-and-label
 * buttons, and keeps the highlighted button in step with the page. Button clicks go through
 * onSwitchTab to changeTab and swipes go through onPageSelected; both reach changeBottom, which
 * resets every button and then highlights one. The page order in fragmentList (feed, messages,
 * find, shop, mine) defines the indices 0 to 4 used by the click handler, the resume flags and
 * changeBottom. onCreate also handles start URLs, sends the passport request and shows the ad
 * dialog. Tapping the feed button twice quickly while already on it refreshes the feed through the
 * Refreshable set in onAttachFragment.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.find.FindMainFragment;
import com.cyneren.wfx.module.mine.mineMain.MineMainFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.shop.ShopFragment;
import com.cyneren.wfx.module.view.adapter.CommonPagerAdapter;
import com.cyneren.wfx.module.view.widget.IndexViewPager;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.advertisement.AdvertisementUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainActivity extends BaseEnterActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.bar_img_dongtai)
    private ImageView bar_img_dongtai;
    @ViewInject(R.id.bar_img_find)
    private ImageView bar_img_find;
    @ViewInject(R.id.bar_img_msg)
    private ImageView bar_img_msg;
    @ViewInject(R.id.bar_img_mine)
    private ImageView bar_img_mine;
    @ViewInject(R.id.iv_shop)
    private ImageView iv_shop;
    @ViewInject(R.id.tv_bottom_mine)
    private TextView tv_bottom_mine;
    @ViewInject(R.id.tv_bottom_msg)
    private TextView tv_bottom_msg;
    @ViewInject(R.id.tv_bottom_find)
    private TextView tv_bottom_find;
    @ViewInject(R.id.tv_bottom_dongtai)
    private TextView tv_bottom_dongtai;
    @ViewInject(R.id.tv_bottom_shop)
    private TextView tv_bottom_shop;
    private IndexViewPager v_pager;
    /**
     * Pages in index order; MyAdapter serves them straight from this list.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private PostFragment dynamicMainFragment;
    private Fragment messageMainFragment;
    private MineMainFragment mineMainFragment;
    /**
     * Set when a PostFragment attaches; changeTab calls it for a quick double tap on page 0.
     */
    private Refreshable refreshDynamic;
    private MyRequestController requestController;
    private ShopFragment shopMainFragment;

    private FindMainFragment findMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        // An internal link passed in the launch intent is handed to the web view helper without a
        // web view.
        String key_start_url = getIntent().getStringExtra("key_start_url");
        if (!TextUtils.isEmpty(key_start_url)) {
            WebViewProcessHelper.processInnerUrl(
                    null,
                    MainActivity.this,
                    key_start_url,
                    new BaseWebViewProcess());
        }


        // The fragments must be created before initFragments adds them to the list, or the pager
        // would hold nulls.
        initFragment();
        tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
        v_pager = (IndexViewPager) findViewById(R.id.v_pager);
        // Page 0 is highlighted up front to match the pager's starting item.
        changeBottom(0);
        // The controller has to exist before requestNetDate_passport uses it.
        requestController = new MyRequestController(this);
        requestNetDate_passport();


        // Clearing the stored URL after opening it means it opens only once.
        String localUrl = PreferenceUtil.getStartUrl();
        if (!TextUtils.isEmpty(localUrl)) {
            UiHelper.startYLBaseWebViewActivity(this, localUrl);
            preferenceUtil.setStartUrl(null);
        }

        initFragments();
        preferenceUtil.setUpdateFlag(Utils.getVersionName(this));

        initializationAdsDiaLog();
    }

    /**
     * 广告弹窗
     */
    public void initializationAdsDiaLog(){
        AdvertisementUtils advertisementUtils=new AdvertisementUtils();
        advertisementUtils.showAdvertisement(MainActivity.this);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The list is emptied and dropped when the window detaches, and both getItem and getCount
        // read this field.
        fragmentList.clear();
        fragmentList = null;
    }

    private void initFragments() {
        // This order fixes the page indices 0 to 4 that onSwitchTab, onResume and changeBottom
        // assume.
        fragmentList.add(dynamicMainFragment);
        fragmentList.add(messageMainFragment);
        fragmentList.add(findMainFragment);
        fragmentList.add(shopMainFragment);
        fragmentList.add(mineMainFragment);
        v_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Page 0 is selected before the listener is attached, so onPageSelected does not run here;
        // changeBottom(0) in onCreate has already set the bar.
        v_pager.setCurrentItem(0, false);
        v_pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with swipes as well as with clicks.
        changeBottom(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.main_activity;
    }

    private void initFragment() {

        dynamicMainFragment = PostFragment.newInstance(true, false, false);
        findMainFragment = new FindMainFragment();
        shopMainFragment = new ShopFragment();
        messageMainFragment = initConversationList();
        mineMainFragment = new MineMainFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset before acting, so the tab switch happens once per request. The found
        // flag selects index 2 and the shop flag selects the shop page at 3.
        if (DataSource.isGoToFound()) {
            DataSource.setGoToFound(false);
            changeTab(2);
        }

        if (DataSource.isGoToShop()) {
            DataSource.setGoToShop(false);
            changeTab(3);
        }

        // While the domain stays empty, the domain service is started again on every resume.
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        }
    }

    /**
     * Pager adapter backed by fragmentList, so the page count and order follow that list.
     */
    public class MyAdapter extends CommonPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @OnClick({R.id.rl_bottom_dynamic, R.id.rl_bottom_msg, R.id.rl_bottom_find, R.id.rl_bottom_shop, R.id.rl_bottom_mine})
    private void onSwitchTab(View v) {
        // A click clears any pending shop jump so that a later resume does not move away from the
        // tab the user chose.
        DataSource.setGoToShop(false);
        int index = -1;
        // Maps each bottom button to its page, for example rl_bottom_shop to 3; an id with no
        // match leaves -1.
        switch (v.getId()) {
            case R.id.rl_bottom_dynamic:
                index = 0;
                break;
            case R.id.rl_bottom_msg:
                index = 1;
                break;
            case R.id.rl_bottom_find:
                index = 2;
                break;
            case R.id.rl_bottom_shop:
                index = 3;
                break;
            case R.id.rl_bottom_mine:
                index = 4;
                break;

        }
        changeTab(index);
    }

    /**
     * Moving to a different page happens without animation and notifies the target fragment
     * through changeToOtherTab if it is a BaseFragment. Tapping the current page does nothing
     * unless it is page 0 and isFastDoubleClick reports a quick repeat, which refreshes the feed.
     * For example, on page 0 a quick second tap on the feed button refreshes it, while a tap on
     * messages moves to page 1.
     */
    public void changeTab(int index) {
        if (index != -1) {
            changeBottom(index);
        }

        int currentIndex = v_pager.getCurrentItem();
        if (currentIndex != index) {
            v_pager.setCurrentItem(index, false);

            Fragment fragment = fragmentList.get(index);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).changeToOtherTab();
            }
        } else if (index == 0 && com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
            refreshDynamic.refresh();
        }
    }

    private void changeBottom(int position) {
        // Every button is reset first so that only one is highlighted; a position outside 0 to 4
        // leaves all of them in their default look.
        initDefaultBar();
        switch (position) {
            case 0:
                // 动态
                bar_img_dongtai.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.dongtai_select));
                tv_bottom_dongtai.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
                break;
            case 1:
                // 消息
                bar_img_msg.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.message_select));
                tv_bottom_msg.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
                break;
            case 2:
                // 发现、找客源
                bar_img_find.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.find_select));
                tv_bottom_find.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
                break;
            case 3:
                // 店铺
                iv_shop.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.shop_select));
                tv_bottom_shop.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
                break;
            case 4:
                // 个人中心
                bar_img_mine.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.my_select));
                tv_bottom_mine.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
                break;
            default:
                break;
        }
    }

    private void initDefaultBar() {
        // The default icons come from plain resources and the default colours from getResources,
        // while the highlights use SkinResourceUtil.
        bar_img_dongtai.setImageResource(R.drawable.dongtai);
        bar_img_find.setImageResource(R.drawable.find);
        bar_img_msg.setImageResource(R.drawable.message);
        bar_img_mine.setImageResource(R.drawable.my);
        iv_shop.setImageResource(R.drawable.shop);
        tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_find.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_shop.setTextColor(getResources().getColor(R.color.color_4f));
    }

    /**
     * The request carries an empty parameter map and the stored passport id.
     */
    private void requestNetDate_passport() {
        Map<String, Object> datamaps = new TreeMap<String, Object>();

        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        requestController.requestNetDate_passport(datamaps, passport_id);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);

    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a PostFragment is kept, cast to Refreshable, so that changeTab can refresh the
        // feed.
        if (fragment instanceof PostFragment) {
            refreshDynamic = (Refreshable) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Refresh hook for the feed page, obtained in onAttachFragment.
     */
    public interface Refreshable {
        public void refresh();
    }

    private long mExitTime;


}

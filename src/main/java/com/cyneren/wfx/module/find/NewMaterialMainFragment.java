/*
 * Builds a material screen from a pull-to-refresh frame, a collapsing app bar with a search entry,
 * an auto-scrolling banner, an optional category menu and a tab strip over a ViewPager of child
 * fragments. initView reads the tab, banner and category lists from CommonUtils, then builds one
 * child fragment per tab, chosen by the tab's unique tag, before the pager adapter and tab strip
 * are set up, since both read those lists. A pull asks the visible child to refresh, and each
 * child reports back through onRefreshComplete, which closes the spinner after a delay. The app
 * bar offset gates pulling so a refresh can only start while the bar is fully expanded.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshFrameLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NewMaterialMainFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, BaseFragment.OnRefreshCompleteListener {

    /**
     * Tab definitions; index i here pairs with index i of fragments, and the same list supplies
     * titles, the tab count and the fragment type for each position.
     */
    private List<HttpMaterialTabBean.ApptabListBean> apptabListBeen;
    private CircleIndicator mMaterialIndicator;
    private InfiniteIndicator mMaterialViewPager;
    /**
     * Banner height in pixels, set in initView and also passed to the image URL processor so
     * banner images are requested at the shown size.
     */
    private int bannerHeight;
    private MagicIndicator mMaterialTabLayout;
    private AppBarLayout appbar;
    private List<Fragment> fragments;
    private ViewGroup layout_search_input;
    private PullToRefreshFrameLayout pull_layout;
    private List<HttpMaterialBanner.BannersBean> bannersBeanList;
    private ViewPager materialMenu;
    private MaterialMenu.MaterialMenuConfig materialMenuConfig;
    private List<HttpMaterialProduct.GoodscatListBean> goodscatListBeen;
    private ViewPager material_page;
    /**
     * Whether tabs share the width equally; set by checkTabScrollMode before the navigator adapter
     * reads it in getIndicator.
     */
    private boolean appTabAdjustMode = false;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.material_combination_view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mMaterialTabLayout = (MagicIndicator) view.findViewById(R.id.detail_tabs);
        layout_search_input = view.findViewById(R.id.layout_search_input);
        mMaterialViewPager = (InfiniteIndicator) view.findViewById(R.id.viewpager);
        materialMenu = view.findViewById(R.id.materialMenu);
        material_page = view.findViewById(R.id.material_page);
        appbar = view.findViewById(R.id.appbar);
        pull_layout = view.findViewById(R.id.pull_layout);
        // Height is screen width divided by 2.777..., rounded up, with a floor of 110dp; for
        // example, a 1080px-wide screen gives ceil(388.8) = 389px, kept unless 110dp is larger on
        // that device.
        bannerHeight = (int) Math.ceil(JalvadorApplication.mWidth / 2.7777777777777777);
        int temp = Utils.dp2px(getActivity(), 110);
        if (bannerHeight < temp) {
            bannerHeight = temp;
        }
        mMaterialViewPager.getLayoutParams().height = bannerHeight;
        // View.setNestedScrollingEnabled exists only from API 21, hence the guard; setNestedScroll
        // below is the library's own switch and runs on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            pull_layout.setNestedScrollingEnabled(true);
        }
        pull_layout.setNestedScroll(true);
        pull_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // With no tabs there is no child to call back, so the spinner is closed at once.
                if (!Utils.isListNotEmpty(fragments)) {
                    pull_layout.onRefreshComplete();
                } else {
                    // The adapter hands back the page the pager really shows; after the view is
                    // re-created the child manager keeps the old page, not fragments[i]. Every
                    // child fragment implements MainActivity.Refreshable.
                    Fragment fragment = (Fragment) material_page.getAdapter().instantiateItem(material_page, material_page.getCurrentItem());

                    ((MainActivity.Refreshable) fragment).refresh();
                }
            }
        });
        layout_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindMainSearchActivity.class);
                startActivity(intent);
            }
        });
        // Order matters: the lists must be loaded before fragments are built, and fragments must
        // exist before the adapter, whose getCount reads fragments.size().
        loadDataSource();
        loadFragments();
        // With no categories the menu view is removed from its parent so it takes no space;
        // otherwise MaterialMenuConfig fills it with the category list.
        if (!Utils.isListNotEmpty(goodscatListBeen)) {
            ViewGroup parent = (ViewGroup) materialMenu.getParent();
            parent.removeView(materialMenu);
        } else {
            materialMenuConfig = new MaterialMenu.MaterialMenuConfig(getContext(), materialMenu, goodscatListBeen);
        }
        // Uses the child fragment manager, not the activity's manager.
        material_page.setAdapter(new MaterialAdapter(getChildFragmentManager()));
        initMaterialViewPager();
        initTabLayout();
    }

    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Computed before the navigator adapter is set, because getIndicator reads
        // appTabAdjustMode.
        appTabAdjustMode = checkTabScrollMode();
        commonNavigator.setAdjustMode(appTabAdjustMode);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null or empty tab list gives zero titles.
                return Utils.isListNotEmpty(apptabListBeen) ? apptabListBeen.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(apptabListBeen.get(index).getName());
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_333));
                colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click only moves the pager; the page change listener below then
                        // moves the strip, so both title clicks and swipes reach the strip through
                        // that one listener.
                        material_page.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                // In adjust mode the line is a fixed 72dp wide; otherwise only its 2dp height is
                // set here.
                if (appTabAdjustMode) {
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(UIUtil.dip2px(context, 72));
                }
                List<String> colorList = new ArrayList<>();
                colorList.add("#FF5236");
                indicator.setColorList(colorList);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        mMaterialTabLayout.setNavigator(commonNavigator);
        // The strip follows the pager only through these forwarded scroll, select and state calls.
        material_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMaterialTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMaterialTabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMaterialTabLayout.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Returns true (equal-width tabs) when all titles plus 10dp padding on each side fit the
     * screen width, and false (scrollable) once the running total goes over. An empty or null list
     * returns true. Text is measured at 15sp, the same size the titles are drawn at.
     */
    private boolean checkTabScrollMode() {
        boolean adjustMode = true;
        if (Utils.isListNotEmpty(apptabListBeen)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            int temp = 0;
            int padding = Utils.dp2px(getActivity(), 10);
            for (HttpMaterialTabBean.ApptabListBean bean : apptabListBeen) {
                Rect rect = new Rect();
                paint.getTextBounds(bean.getName(), 0, bean.getName().length(), rect);
                // Each title adds its text width plus 20dp of padding; for example, if 10dp is
                // 30px, four 150px titles add 4 × 210 = 840px, which fits a 1080px screen, while a
                // running total above the width switches to scrolling.
                temp += rect.width() + (padding * 2);
                if (temp > JalvadorApplication.mWidth) {
                    adjustMode = false;
                    break;
                }
            }
        }
        return adjustMode;
    }

    @Override
    public void onRefreshComplete() {
        // The spinner closes 600ms after a child reports completion; posting on pull_layout runs
        // the close on the UI thread.
        pull_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_layout.onRefreshComplete();
            }
        }, 600);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pulling is enabled only at offset 0, when the app bar is fully expanded; any negative
        // offset means the bar is partly collapsed, and pulling stays disabled.
        pull_layout.setVerticalOffset(verticalOffset);
        pull_layout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        appbar.addOnOffsetChangedListener(this);

    }

    @Override
    public void onDestroy() {
        // appbar is null if initView never ran, so the guard avoids a crash on early destruction.
        if (appbar != null) {
            appbar.removeOnOffsetChangedListener(this);
        }
        super.onDestroy();
    }

    private void loadDataSource() {
        // All three lists come from CommonUtils at once; any may be null or empty, and the code
        // below mostly checks them with Utils.isListNotEmpty.
        apptabListBeen = CommonUtils.getApptabList();
        bannersBeanList = CommonUtils.getMaterialBanner();
        goodscatListBeen = CommonUtils.getMaterialGoodscatListBeen();
    }

    private void initMaterialViewPager() {
        mMaterialViewPager.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        // Banner images load through Glide, center-cropped into each page view; initLoader does
        // nothing because Glide needs no setup here.
        mMaterialViewPager.setImageLoader(new ImageLoader() {
            @Override
            public void initLoader(Context context) {

            }

            @Override
            public void load(Context context, ImageView targetView, Object res) {
                Glide.with(context).load(res).centerCrop().into(targetView);
            }
        });
        // With no banners no pages are added and the carousel is never started.
        if (Utils.isListNotEmpty(bannersBeanList)) {
            List<Page> pageList = new ArrayList<>();
            int size = bannersBeanList.size();
            for (int i = 0; i < size; i++) {
                HttpMaterialBanner.BannersBean bannersBean = bannersBeanList.get(i);
                // Each page's id is its list index as a string, and its image URL is sized to
                // screen width by bannerHeight.
                Page page = new Page(String.valueOf(i),
                        Utils.qiniuUrlProcess(bannersBean.getPic(),
                                JalvadorApplication.mWidth, bannerHeight), new OnPageClickListener() {
                    @Override
                    public void onPageClick(int i, Page page) {
                        // Here i is the click callback's own parameter, which shadows the loop
                        // counter; it selects the clicked banner, whose action type and parameter
                        // go to WebViewProcessHelper.
                        HttpMaterialBanner.BannersBean.ActionBean bannersBean = bannersBeanList.get(i).getAction();
                        WebViewProcessHelper.processUrl(getContext(), bannersBean.getAction_type(), bannersBean.getAction_param());
                    }
                });
                pageList.add(page);
            }
            mMaterialViewPager.addPages(pageList);
            // Pages loop without end and advance every 3000ms once start() runs.
            mMaterialViewPager.setInfinite(true);
            mMaterialViewPager.setInterval(3000);
            mMaterialIndicator = (CircleIndicator) mMaterialViewPager.getPagerIndicator();
            if (pageList.size() > 0) {
                mMaterialIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
                mMaterialIndicator.setPageColor(getResources().getColor(R.color.color_33000000));
                mMaterialIndicator.setFillColor(getResources().getColor(R.color.white));
                mMaterialIndicator.setStrokeWidth(0);
                mMaterialIndicator.setCentered(true);
                mMaterialIndicator.setSnap(true);
            }
            mMaterialViewPager.start();
        }
    }

    /**
     * Builds one fragment per tab in list order: tag "dynamic" gives a PostFragment, "discovery" a
     * NewDiscoveryFragment for the tab id, and any other tag a web view fragment for the tab's
     * action URL. Each registers this fragment as its refresh-complete listener so pull_layout can
     * close after that child refreshes.
     */
    private void loadFragments() {
        fragments = new ArrayList<>();
        if (Utils.isListNotEmpty(apptabListBeen)) {
            int index = 0;
            for (HttpMaterialTabBean.ApptabListBean materialTabBean : apptabListBeen) {
                if (materialTabBean.getApp_unique_tag().equals("dynamic")) {
                    PostFragment postFragment = PostFragment.newInstance(false, true, true);
                    postFragment.setOnRefreshCompleteListener(this);
                    fragments.add(postFragment);
                } else if (materialTabBean.getApp_unique_tag().equals("discovery")) {
                    NewDiscoveryFragment newDiscoveryFragment = NewDiscoveryFragment.getInstance(materialTabBean.getId());
                    newDiscoveryFragment.setOnRefreshCompleteListener(this);
                    fragments.add(newDiscoveryFragment);
                } else {
                    YLBaseWebViewFragment ylBaseWebViewFragment =
                            YLBaseWebViewFragment.newInstance(false, true, materialTabBean.getAction_url(), true, false);
                    ylBaseWebViewFragment.setOnRefreshCompleteListener(this);
                    // The presenter is built with the fragment as its first argument and is not
                    // stored here.
                    new YLBaseWebViewPresenter(ylBaseWebViewFragment, getActivity());
                    fragments.add(ylBaseWebViewFragment);
                }
                index++;
            }
        }
    }

    /**
     * Serves pages by position from fragments, which loadFragments keeps the same length as
     * apptabListBeen.
     */
    public class MaterialAdapter extends FragmentPagerAdapter {

        public MaterialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the tab list at the same index as the page's fragment.
            return apptabListBeen.get(position).getName();
        }
    }
}

/*
 * Shows one brand special as three product tabs ("综合", "新品", "销量"), each a
 * BrandProductListFragment given the same SpecialArrBean and its own tab index. A search overlay
 * offers history suggestions. On submit it saves the query and opens BrandSearchResultActivity
 * scoped to this special's supplier and special id. A new intent replaces the bean and title, then
 * posts a BrandListEvent on EventBus instead of rebuilding the fragments.
 */
package com.cyneren.wfx.module.brand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.comm.event.BrandListEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.search.BrandSearchResultActivity;
import com.cyneren.wfx.module.view.widget.NoScollViewPager;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandProductListActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager{

    private NoScollViewPager mViewPager;
    private BaseSlidingTabLayout mSlidingTabLayout;
    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseSlidingTabAdapter tabAdapter;
    private BrandBean.SpecialArrBean specialBean;
    private MaterialSearchView search_view;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The intent must carry a "SpecialArrBean" extra; a missing supplier id is filled from
        // stored preferences so searches and fragments always get one.
        specialBean = (BrandBean.SpecialArrBean) getIntent().getSerializableExtra("SpecialArrBean");
        if(TextUtils.isEmpty(specialBean.getSupplier_id())) {
            specialBean.setSupplier_id(PreferenceUtil.getInstance().getSupplierId());
        }

        //搜索按钮
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
        // The right bar title is reused as the search button; its click is handled in onClick.
        tv_bar_right_title.setOnClickListener(this);

        search_view = (MaterialSearchView) findViewById(R.id.search_view);

        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                // Returning false leaves the search view's own submit handling in place after
                // onSubmit runs.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Fragments are built before the pager because the adapter reads them through
        // getFragments.
        addFragments();
        setUpPager();

        if(TextUtils.isEmpty(specialBean.getTitle())) {
            tv_bar_title.setText("商品列表");
        }else {
            tv_bar_title.setText(specialBean.getTitle());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same supplier-id fallback as initView; the new bean reaches the existing tabs only
        // through the event posted below, while their arguments still hold the bean they were
        // created with.
        specialBean = (BrandBean.SpecialArrBean) intent.getSerializableExtra("SpecialArrBean");
        if(TextUtils.isEmpty(specialBean.getSupplier_id())) {
            specialBean.setSupplier_id(PreferenceUtil.getInstance().getSupplierId());
        }

        if(TextUtils.isEmpty(specialBean.getTitle())) {
            tv_bar_title.setText("商品列表");
        }else {
            tv_bar_title.setText(specialBean.getTitle());
        }

        EventBus.getDefault().post(new BrandListEvent(specialBean));
    }

    void addFragments(){
        // Cleared first so a repeated call does not stack duplicate tabs.
        fragments.clear();
        BrandProductListFragment totalFragment = new BrandProductListFragment();
        BrandProductListFragment newFragment = new BrandProductListFragment();
        BrandProductListFragment saleFragment = new BrandProductListFragment();

        Bundle totalbundle = new Bundle();
        totalbundle.putSerializable("SpecialArrBean", specialBean);
        // Index 0, 1 and 2 match the order of titles returned by getTabs.
        totalbundle.putInt("index", 0);

        Bundle newbundle = new Bundle();
        newbundle.putSerializable("SpecialArrBean", specialBean);
        newbundle.putInt("index", 1);

        Bundle salebundle = new Bundle();
        salebundle.putSerializable("SpecialArrBean", specialBean);
        salebundle.putInt("index", 2);

        totalFragment.setArguments(totalbundle);
        newFragment.setArguments(newbundle);
        saleFragment.setArguments(salebundle);

        fragments.add(totalFragment);
        fragments.add(newFragment);
        fragments.add(saleFragment);
    }

    void setUpPager(){
        mViewPager = (NoScollViewPager) findViewById(R.id.viewpager);
        // This activity is both the context and the Pager that supplies fragments and tab titles
        // to the adapter.
        tabAdapter = new BaseSlidingTabAdapter(this, this);
        mViewPager.setAdapter(tabAdapter);
        // ViewPager raises limits below 1 to 1, so neighbouring tabs are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mSlidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bar_right_title:
                search_view.showSearch();
                break;
        }
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }
    @Override
    public String[] getTabs() {
        // Titles must stay in the same order as the fragments list built in addFragments.
        return new String[] { "综合", "新品", "销量" };
    }

    private String[] getHistoryKey(){
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String search_key){
        PreferenceUtil.saveKey(search_key);
    }

    private void onSubmit(String query) {
        saveKey(query);
        // Suggestions are reloaded straight away so the just-saved query shows next time the
        // overlay opens.
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
        Intent intent = new Intent(this, BrandSearchResultActivity.class);
        intent.putExtra("supplier_id", specialBean.getSupplier_id());
        // Team id is passed empty; the query string doubles as the result screen's title.
        intent.putExtra("key_team_id", "");
        intent.putExtra("special_id", specialBean.getSpecial_id());
        intent.putExtra("title", query);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // An open search overlay is closed, and the default back handling still runs afterwards in
        // the same press.
        if(search_view.isSearchOpen()) {
            search_view.closeSearch();
        }
        super.onBackPressed();
    }
}

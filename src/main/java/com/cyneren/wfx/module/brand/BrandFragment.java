/*
 * Shows a paged, pull-to-refresh list of brand topics for one supplier. Pulling down or calling
 * initLoadData resets the adapter's page to zero and re-requests. Pulling up requests the
 * adapter's current page. Each successful response appends its items and advances the page. It
 * also switches pull-up on or off depending on whether a full page of 10 arrived. The empty view
 * is shown only while the adapter list is empty.
 */
package com.cyneren.wfx.module.brand;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;

import okhttp3.Call;

/**
 * 品牌
 */
public class BrandFragment extends BaseFragment implements MainActivity.Refreshable {

    /**
     * Argument key; when true, refresh() reloads immediately instead of triggering the pull
     * animation.
     */
    public static final String CAN_NOT_PULL_FROM_START = "canNotPullFromStart";
    private PullToRefreshRecyclerView mRecycleView;
    private BrandAdapter mAdapter;
    private Handler handler = new Handler();
    private boolean canNotPullFromStart;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_brand_list;
    }

    private String supplierId;

    /**
     * Builds the argument bundle whose keys initView reads back; newInstance and any other host
     * must use these same keys.
     */
    public static Bundle getBrandBundle(boolean canNotPullFromStart, String title,
                                        String supplier_id, boolean showBackTitle) {
        Bundle b = new Bundle();
        b.putBoolean(CAN_NOT_PULL_FROM_START, canNotPullFromStart);
        b.putString("title", title);
        b.putBoolean("showBackTitle", showBackTitle);
        b.putString("supplier_id", supplier_id);
        return b;
    }

    public static BrandFragment newInstance(boolean canNotPullFromStart, String title,
                                            String supplier_id, boolean showBackTitle) {
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(
                getBrandBundle(canNotPullFromStart, title, supplier_id, showBackTitle));
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        String title = getArguments().getString("title");
        supplierId = getArguments().getString("supplier_id");
        canNotPullFromStart = getArguments().getBoolean(CAN_NOT_PULL_FROM_START);
        boolean showBackTitle = getArguments().getBoolean("showBackTitle");
        TextView tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        if (showBackTitle) {
            tv_back_title.setVisibility(View.VISIBLE);
            tv_back_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the back title's space in the bar layout.
            tv_back_title.setVisibility(View.INVISIBLE);
        }

        TextView tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        if (!TextUtils.isEmpty(title)) {
            tv_bar_title.setText(title);
        } else {
            tv_bar_title.setText("品牌");
        }
        mRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.pullToRefreshRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-up stays off until a response shows a full page exists.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new BrandAdapter(getActivity());
        mRecycleView.setAdapter(mAdapter);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", R.drawable.empty_product);
        mRecycleView.setEmptyView(emptyView);
        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initLoadData();//刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {//加载更多
                pullUpToRefresh();
            }
        });
        // First load runs as soon as the view is built, from page zero.
        initLoadData();
    }

    private void initLoadData() {
        // Resetting the page makes the next response clear the list before adding, so a refresh
        // replaces the old items instead of appending.
        mAdapter.setPageZero();
        requestNetData_list();
    }

    private void pullUpToRefresh() {
        requestNetData_list();
    }

    private void requestNetData_list() {
        // With no supplier in the arguments, the stored supplier id is used and kept in the field,
        // so later pages reuse it.
        if (TextUtils.isEmpty(supplierId)) {
            supplierId = PreferenceUtil.getInstance().getSupplierId();
        }
        NetworkRepository.requestTopicList(supplierId, mAdapter.getPage(), new BaseHttpCallBack<BrandBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On error the page is not advanced, so the next pull-up asks for the same page
                // again.
                mRecycleView.onRefreshComplete();

            }

            @Override
            public void onResponse(BrandBean brandBean) {
                super.onResponse(brandBean);
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(brandBean.getSpecial_arr());
                // Page advances only after items are added. Example: 10 items on page 0 make the
                // page 1 and enable pull-up; if page 1 then returns 4 items, the page becomes 2
                // and pull-up is switched off.
                mAdapter.pagePlusOne();
                mRecycleView.onRefreshComplete();
                showOrHideEmptyView();
                // Ten or more items is taken to mean more may follow, so both pull directions are
                // enabled; fewer means this was the last page.
                if (brandBean.getSpecial_arr().size() >= 10) {
                    mRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void showOrHideEmptyView() {
        // Does nothing when no empty view is set; otherwise visibility follows the adapter list
        // size.
        if (mRecycleView.getEmptyView() != null) {
            if (mAdapter.getList().size() == 0) {
                mRecycleView.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                mRecycleView.getEmptyView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        // When pull-from-start is disallowed, data reloads directly; otherwise the pull animation
        // is triggered after 300 ms, and only if no refresh is already running.
        if (canNotPullFromStart) {//不允许下拉刷新，则主动刷新
            this.initLoadData();
        } else if (!mRecycleView.isRefreshing()) {// 进入来时不刷 是否主动刷新
            handler.postDelayed(refreshRunnable, 300);
        }

    }

    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the refresh when the host activity is finishing, since the delayed post can
            // fire after the user has left.
            if (!activity.isFinishing()) {
                mRecycleView.setRefreshing();//主动刷新
            }
        }
    };

    @Override
    protected void setViewNestedScroll() {
        // Nested scrolling is applied to the inner RecyclerView, not to the pull-to-refresh
        // wrapper.
        mRecycleView.getRefreshableView().setNestedScrollingEnabled(isNestedScroll);
    }
}

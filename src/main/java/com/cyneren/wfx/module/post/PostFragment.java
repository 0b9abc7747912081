/*
 * Shows a paged list of posts in a pull-to-refresh RecyclerView, fetched through
 * IndexRequestController ten per page. A pull-down, a refresh broadcast or the host's refresh call
 * resets the adapter page to zero and reloads. A pull-up asks for the next page and sends the id
 * of the last non-recommended post as max_id. Responses with connection id 5000 are parsed as a
 * JSON array of PostBean and appended. The pull mode is then set from how many regular posts came
 * back, and the page counter advances. Arguments from getPostFragmentBundle decide whether the
 * title bar shows and whether pull-down is allowed.
 */
package com.cyneren.wfx.module.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostFragment extends BaseFragment implements MainActivity.Refreshable, View.OnClickListener {

    /**
     * Same string as the bundle key written in getPostFragmentBundle and read in onCreate.
     */
    public static final String CAN_NOT_PULL_FROM_START = "canNotPullFromStart";
    protected NewPostsAdapter adapter;
    protected PullToRefreshRecyclerView listview;
    private RefreshBroadcast mRefreshBroadcast;
    private IndexRequestController requestController;
    private boolean isShowTitle, canNotPullFromStart;
    protected Handler handler = new Handler();
    /**
     * Id of the last regular (non "rec_") post received, sent as max_id on pull-up. It stays empty
     * until the first response and is not cleared on pull-down, but pull-down requests leave it
     * out.
     */
    protected String mMaxId = "";

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_index_2;
    }

    /**
     * Builds the arguments onCreate reads: title visibility and whether pull-down is disabled,
     * plus a nested-scroll flag stored as a boxed Boolean.
     */
    public static Bundle getPostFragmentBundle(boolean isShowTile, boolean canNotPullFormStart, boolean isNestedScroll) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTile);
        bundle.putBoolean("canNotPullFromStart", canNotPullFormStart);
        bundle.putSerializable("isNestedScroll", isNestedScroll);
        return bundle;
    }

    public static PostFragment newInstance(boolean isShowTile, boolean canNotPullFormStart, boolean isNestedScroll) {
        PostFragment postFragment = new PostFragment();
        postFragment.setArguments(getPostFragmentBundle(isShowTile, canNotPullFormStart, isNestedScroll));
        return postFragment;
    }

    @Override
    protected void setViewNestedScroll() {
        listview.getRefreshableView().setNestedScrollingEnabled(isNestedScroll);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to come from newInstance or be
        // given a getPostFragmentBundle bundle.
        isShowTitle = getArguments().getBoolean("isShowTitle");
        canNotPullFromStart = getArguments().getBoolean("canNotPullFromStart");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment, not just its view.
        registerBroadcast();
    }

    /**
     * Subclasses can override this to refresh on a different broadcast action.
     */
    protected String getAction() {
        return "tagrefreshposts";
    }

    protected void registerBroadcast() {
        mRefreshBroadcast = new RefreshBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getAction());
        getActivity().registerReceiver(mRefreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }

        if (mRefreshBroadcast != null) {
            getActivity().unregisterReceiver(mRefreshBroadcast);
            mRefreshBroadcast = null;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Created before init and initProcess because the first refresh can call
        // requestNetData_list straight away, which uses this controller.
        requestController = new IndexRequestController(this);
        init(view);
        initListener();
        // Triggers the first load, so it must follow init, which builds listview and the adapter.
        initProcess();

        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", R.drawable.empty_space);
        listview.setEmptyView(emptyView);
    }

    private View titleLayout;

    void init(View view) {
        titleLayout = view.findViewById(R.id.titleLayout);
        // With the title shown, the left button is hidden. On the YL platform the right button
        // becomes a search entry, except for seed users whose protected flag is 1, for whom it is
        // removed.
        if (isShowTitle) {
            TextView tv_back_title = (TextView) view.findViewById(R.id.tv_left);
            tv_back_title.setVisibility(View.INVISIBLE);
            TextView tv_bar_title = (TextView) view.findViewById(R.id.tv_title);
            if (JalvaDorConstant.isYLPlatform()) {
                tv_bar_title.setText("有料");
            } else {
                tv_bar_title.setText("动态");
            }
            TextView tv_bar_right_title = (TextView) view.findViewById(R.id.tv_right);
            if (JalvaDorConstant.isYLPlatform()) {
                if (PreferenceUtil.getInstance().isSeed()) {
                    if (PreferenceUtil.getInstance().getUserProtected() != 1) {
                        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
                        tv_bar_right_title.setOnClickListener(this);
                    } else {
                        tv_bar_right_title.setVisibility(View.GONE);
                    }
                } else {
                    tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
                    tv_bar_right_title.setOnClickListener(this);
                }
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        listview = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Pull-down is on unless the arguments disabled it; onGetPosts turns pull-up on only once
        // a full page arrives.
        if (!canNotPullFromStart) {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Must come after listview is assigned, because the override reads it.
        setViewNestedScroll();

        // Must run before setAdapter and setHeaderView; subclasses override it to supply a
        // different adapter.
        newAdapter();

        listview.setAdapter(adapter);


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullUpToRefresh();
            }
        });
        setHeaderView();
    }

    protected void setHeaderView() {
        View headerView = UiHelper.getDividerView(getActivity());
        adapter.setHeaderView(headerView);
    }

    protected void initLoadData() {
        // Page zero makes the next response replace the list instead of appending, and pull-down
        // requests leave out max_id.
        adapter.setPageZero();
        requestNetData_list(true, false);
    }

    protected void pullUpToRefresh() {
        // Keeps the current page and sends max_id. The show flag is true here but false on
        // pull-down, and is passed on to the controller.
        requestNetData_list(false, true);
    }

    protected void newAdapter() {
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.YOULIAO, this);
    }

    private void initListener() {

    }

    private void initProcess() {
        refresh();
    }

    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped if the activity is finishing by the time the delayed post runs.
            if (!activity.isFinishing()) {
                listview.setRefreshing();
            }
        }
    };

    @Override
    public void refresh() {
        // With pull-down disabled there is no header indicator to drive, so data loads at once.
        // Otherwise the indicator is started after 300 ms, unless a refresh is already running.
        if (canNotPullFromStart) {
            initLoadData();
        } else {
            if (!listview.isRefreshing()) {
                handler.postDelayed(refreshRunnable, 300);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDiaLog();
        // The refresh indicator stops for every connection id, before the response is handled.
        listview.onRefreshComplete();
        switch (connectionId) {
            case 5000:
                onGetPosts(response);
                break;

            default:
                break;
        }
    }

    protected void onGetPosts(String response) {
        // Page 0 means a fresh load: old items are dropped and the refresh-complete listener, if
        // set, is told.
        if (adapter.getPage() == 0) {
            adapter.clear();
            if(onRefreshCompleteListener!=null){
                onRefreshCompleteListener.onRefreshComplete();
            }
        }

        List<PostBean> postBeans = JSON.parseArray(response, PostBean.class);

        adapter.addAll(postBeans);

        int count = postBeans.size();

        // Posts whose list_type contains "rec_" are counted separately and never become max_id, so
        // mMaxId ends up as the id of the last other post on the page.
        int countRec = 0;
        for (int i = 0; i < count; i++) {
            if (!postBeans.get(i).list_type.contains("rec_")) {
                mMaxId = postBeans.get(i).posts.id;
            } else {
                countRec++;
            }
        }

        // Pull-up is offered only when at least 10 regular posts, a full page, came back. E.g. 12
        // items with 3 "rec_" leave 9, so pull-up turns off, and with pull-down disabled the mode
        // becomes DISABLED.
        if (postBeans.size() - countRec >= 10) {
            listview.setMode(!canNotPullFromStart ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listview.setMode(!canNotPullFromStart ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }

        // Advances after every successful list response, so the next request's offset becomes page
        // * 10.
        adapter.pagePlusOne();

        showOrHideEmptyView();
    }

    private void showOrHideEmptyView() {
        if (listview.getEmptyView() != null) {
            if (adapter.getList().size() == 0) {
                listview.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                listview.getEmptyView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponseFail(String strErrorCode, int connectionId, String strErrorMessage) {
        super.onResponseFail(strErrorCode, connectionId, strErrorMessage);
        listview.onRefreshComplete();
        disMissLoadingDiaLog();
    }

    protected void requestNetData_list(boolean isPullDown, boolean show) {
        // Request parameters are kept in a TreeMap, so they are ordered by key.
        Map<String, Object> datamaps = new TreeMap<>();
        datamaps.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
        if (!isPullDown) {
            datamaps.put("max_id", mMaxId);
        }

        // offset counts items: after two loaded pages a pull-up sends offset 20, limit 10 and
        // max_id. After a pull-down reset the offset is 0.
        datamaps.put("offset", adapter.getPage() * 10);
        datamaps.put("limit", 10);

        requestController.requestNetData_list(datamaps, show);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reachable only when the title is shown on the YL platform, where init attaches this
            // listener.
            case R.id.tv_right: {
                Intent it = new Intent(getActivity(), FindMainSearchActivity.class);
                startActivity(it);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any broadcast matching getAction reruns refresh, with the same delay and running checks as
     * the host's call.
     */
    class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }
}

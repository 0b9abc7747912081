/*
 * Shows one app tab's discovery projects as a paged list. initView reads the tab id, wires the
 * list and loads page zero through refresh. The scroll listener asks for the next page once the
 * last row is visible. Every request goes through requestProjects, which stamps it with requestSeq
 * so only the newest answer is applied. isLoading and hasMore are shared by the listener and the
 * callbacks: they stop a second page request from starting and stop paging after the last page.
 * The adapter keeps the page number the next request asks for.
 */
package com.cyneren.wfx.module.find;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import okhttp3.Call;

/**
 * A discovery tab of the material page: the projects of its app tab ("apptab_id"), ten a page,
 * the next page when the list is scrolled to its end; a tap runs the project's action. The host's
 * pull-to-refresh reloads it through refresh().
 */
public class NewDiscoveryFragment extends BaseFragment implements MainActivity.Refreshable, AdapterView.OnItemClickListener {

    /**
     * Rows asked for per request; an answer with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private String apptabId;
    private ProjectAdapter mAdapter;
    private boolean isLoading;
    private boolean hasMore = true;
    /**
     * Counts requests; a callback whose seq no longer matches belongs to a request a later one
     * replaced, as when refresh runs while a page is loading, and is dropped.
     */
    private int requestSeq;

    public static NewDiscoveryFragment getInstance(String apptabId) {
        NewDiscoveryFragment fragment = new NewDiscoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apptab_id", apptabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_new_discovery;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Without arguments the tab id is the empty string rather than null.
        apptabId = getArguments() == null ? "" : getArguments().getString("apptab_id");
        ListView discoveryListView = (ListView) view.findViewById(R.id.discoveryListView);
        discoveryListView.setEmptyView(view.findViewById(R.id.discoveryEmptyTv));
        mAdapter = new ProjectAdapter();
        discoveryListView.setAdapter(mAdapter);
        discoveryListView.setOnItemClickListener(this);
        discoveryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row shows, e.g. 10 rows with rows 4 to 9 visible gives 4 + 6
                // >= 10; totalItemCount > 0 keeps an empty list from paging, since its first page
                // is refresh's.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !isLoading) {
                    requestProjects();
                }
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        // The host may call refresh before initView has built the adapter; there is nothing to
        // reload then.
        if (mAdapter == null) {
            return;
        }
        // Only the page is rewound, not the rows, so the old rows stay visible until page zero's
        // answer replaces them.
        mAdapter.setPageZero();
        hasMore = true;
        requestProjects();
    }

    private void requestProjects() {
        final int seq = ++requestSeq;
        isLoading = true;
        // The page asked for only advances after a non-empty answer, so a page whose request
        // failed is asked for again on a later scroll.
        NetworkRepository.requestDiscovery(apptabId, PAGE_SIZE, mAdapter.getPage(), new BaseHttpCallBack<HttpMaterialDiscovery>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (seq != requestSeq) {
                    return;
                }
                // An error leaves rows, page and hasMore unchanged but still ends the loading
                // state and the host's refresh indicator.
                onLoaded();
            }

            @Override
            public void onResponse(HttpMaterialDiscovery response) {
                super.onResponse(response);
                if (seq != requestSeq) {
                    return;
                }
                // Only refresh asks for page zero, so its answer replaces the list instead of
                // appending to it.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                if (response != null && Utils.isListNotEmpty(response.projects)) {
                    mAdapter.addAll(response.projects);
                    mAdapter.pagePlusOne();
                    // For example 10 rows keeps paging on, while 7 rows marks this as the last
                    // page.
                    hasMore = response.projects.size() >= PAGE_SIZE;
                } else {
                    // A null or empty answer ends paging; on page zero the list stays empty and
                    // the empty view shows.
                    hasMore = false;
                }
                onLoaded();
            }
        });
    }

    private void onLoaded() {
        isLoading = false;
        // Runs after every handled answer, not only after refresh, so the host's refresh indicator
        // stops whatever started the load.
        if (onRefreshCompleteListener != null) {
            onRefreshCompleteListener.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HttpMaterialDiscovery.ProjectBean project = (HttpMaterialDiscovery.ProjectBean) mAdapter.getItem(position);
        // Projects without an action do nothing when tapped.
        if (project != null && project.action != null) {
            WebViewProcessHelper.processUrl(getActivity(), project.action.getAction_type(), project.action.getAction_param());
        }
    }

    private class ProjectAdapter extends ArrayListAdapter<HttpMaterialDiscovery.ProjectBean> {

        ProjectAdapter() {
            super(NewDiscoveryFragment.this.getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_brand, parent, false);
            }
            HttpMaterialDiscovery.ProjectBean project = mList.get(position);
            ((TextView) convertView.findViewById(R.id.brandTitleTv)).setText(project.title);
            // Glide loads into the reused ImageView, so a recycled row shows the new project's
            // picture.
            Glide.with(mContext).load(project.pic).into((ImageView) convertView.findViewById(R.id.brandImage));
            return convertView;
        }
    }
}

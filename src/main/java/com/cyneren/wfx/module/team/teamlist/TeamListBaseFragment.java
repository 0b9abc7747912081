/*
 * Lists teams through a presenter and refreshes them when the activity receives a
 * "refresh_team_list" broadcast. The presenter is built in onAttach, the receiver is registered in
 * onCreate, and initView builds the list and calls initStart, which runs presenter.start().
 * Results arrive through addData, which replaces the adapter's contents, and onDestroy unregisters
 * the receiver. Subclasses can swap the presenter, adapter, empty text or start step by overriding
 * initPresenter, initAdapter, getEmptyContent or initStart.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class TeamListBaseFragment extends BaseFragment implements TeamListContract.View {
    protected TeamListContract.TeamListPresenter mPresenter;
    protected ListView teamListLv;
    protected TeamListAdapter mAdapter;
    protected TeamRefreshBroadcast teamRefreshBroadcast;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_teamlist;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Building the presenter here means it exists before onCreate registers the receiver, so a
        // refresh broadcast never finds mPresenter null while the receiver is registered.
        initPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamRefreshBroadcast = new TeamRefreshBroadcast();
        IntentFilter filter = new IntentFilter("refresh_team_list");
        // The receiver is registered on the host activity, so onDestroy must unregister it from
        // that same activity; a second unregister would throw.
        getActivity().registerReceiver(teamRefreshBroadcast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(teamRefreshBroadcast);
        teamRefreshBroadcast = null;
        // Both are cleared only after unregistering, so no broadcast can reach the receiver once
        // mPresenter is null.
        mPresenter = null;
    }

    protected void initPresenter() {
        mPresenter = new TeamListPresenterImpl(this, getActivity());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        teamListLv = (ListView) view.findViewById(R.id.teamListLv);
        initAdapter();
        // ListView.setEmptyView only toggles visibility, so the empty view is first added to the
        // list's parent to put it in the hierarchy.
        ViewGroup parent = (ViewGroup) teamListLv.getParent();
        View empty = DefaultEmptyViewHelper.getEmptyView(getActivity(), getEmptyContent(), R.drawable.empty_person);
        parent.addView(empty);
        teamListLv.setEmptyView(empty);

        teamListLv.setAdapter(mAdapter);
        // start() is called only after the adapter is set, so data from the presenter has
        // somewhere to go.
        initStart();
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    protected void initStart() {
        mPresenter.start();
    }

    protected String getEmptyContent() {
        return "暂无团队";
    }

    /**
     * Left empty because the presenter comes from initPresenter instead.
     */
    @Override
    public void setPresenter(TeamListContract.TeamListPresenter presenter) {

    }

    protected void initAdapter() {
        mAdapter = new TeamListAdapter(getActivity());
    }

    @Override
    public void dismissDialog() {
        disMissLoadingDiaLog();
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void addData(List<Teams.TeamArrEntity.OwnerEntity>
                                list) {
        // Clearing first makes each delivery a full replacement rather than an append, so repeated
        // refreshes do not duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    /**
     * Any broadcast matching the filter reloads the list by rerunning the presenter's start().
     */
    class TeamRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.start();
        }
    }
}

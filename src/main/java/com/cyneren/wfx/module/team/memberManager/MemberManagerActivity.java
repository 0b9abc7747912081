/*
 * Shows a team's members in a pull-to-refresh list and passes user actions to
 * MemberManagerPresenter, which calls back through the View methods to deliver pages, toggle
 * selection and switch modes. Paging lives in the adapter: the presenter reads and resets the page
 * through getPage and setPageZero, and onGetData advances it. Batch mode is the single isEditMode
 * flag, shared by the row adapter, the click handlers and onBatMode. Each member's own selected
 * field records the choice, and entering or leaving batch mode clears every selection.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.MemberSearchListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's members (MemberManagerPresenter's page): a tap opens a member's page, or in batch mode
 * selects the member; owners and managers get the bar that sets the selected members' levels or
 * removes them. The title bar's action invites people.
 */
public class MemberManagerActivity extends BaseActivity implements MemberManagerContract.View {

    /** Rows that show, in batch mode, whether the member is selected. */
    private class MemberAdapter extends MemberSearchListAdapter {

        MemberAdapter() {
            super(MemberManagerActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Takes the row as MemberSearchListAdapter builds it and only sets its action label,
            // which is shown in batch mode alone and reads 已选 for a selected member, 未选 otherwise.
            View row = super.getView(position, convertView, parent);
            TextView action = (TextView) row.findViewById(R.id.tv_action);
            action.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            action.setText(mList.get(position).selected ? "已选" : "未选");
            return row;
        }
    }

    /**
     * Request codes for the level page and the member page; onActivityResult reloads the list for
     * both.
     */
    private static final int REQUEST_LEVEL = 101;
    private static final int REQUEST_MEMBER_INFO = 100;

    private MemberManagerContract.MemberManagerPresenter mPresenter;
    private PullToRefreshListView memberListView;
    private MemberAdapter mAdapter;
    private View bottomLayoutParent;
    private TextView memberLevelTv;
    private boolean isEditMode;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_member_manager;
    }

    @Override
    protected void initView() {
        super.initView();
        String teamId = getIntent().getStringExtra(Constants.KEY_TEAM_ID);
        // The presenter gets the group id, team id and team avatar from the intent.
        mPresenter = new MemberManagerPresenter(this, this, getIntent().getStringExtra(Constants.KEY_TEAM_GROUP_ID),
                teamId, getIntent().getStringExtra(Constants.KEY_TEAM_AVATAR));
        setTitleRes("团队成员");
        tv_bar_right_title.setText("邀请");
        tv_bar_right_title.setVisibility(View.VISIBLE);
        // The invite action, the batch toggle and both batch buttons are all handled in onClick.
        tv_bar_right_title.setOnClickListener(this);
        bottomLayoutParent = findViewById(R.id.bottomLayoutParent);
        memberLevelTv = (TextView) findViewById(R.id.tv_member_level);
        findViewById(R.id.tv_member_edit).setOnClickListener(this);
        memberLevelTv.setOnClickListener(this);
        findViewById(R.id.tv_member_delete).setOnClickListener(this);
        mAdapter = new MemberAdapter();
        memberListView = (PullToRefreshListView) findViewById(R.id.memberListView);
        memberListView.setAdapter(mAdapter);
        memberListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onPullUpToRefresh();
            }
        });
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamMember member = (TeamMember) parent.getItemAtPosition(position);
                mPresenter.onMemberClick(position, member, isEditMode);
            }
        });
        // Started last, once the list, the adapter and the bottom bar that the View callbacks
        // touch all exist.
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                mPresenter.onTvbarRightClick(isEditMode);
                break;
            case R.id.tv_member_edit:
                // The edit button turns batch mode on and off.
                onBatMode(!isEditMode);
                break;
            case R.id.tv_member_level:
                // Setting levels needs at least one selected member; with none, the joined id
                // string is empty and the tap does nothing.
                if (!TextUtils.isEmpty(getSelectedMemberShopIds())) {
                    mPresenter.onSetMemberLevelClick();
                }
                break;
            case R.id.tv_member_delete:
                // Removal sends member ids (the id field), while level setting uses shop ids
                // (b_id); nothing is sent when no one is selected.
                List<String> ids = new ArrayList<>();
                for (TeamMember member : mAdapter.getList()) {
                    if (member.selected) {
                        ids.add(member.id);
                    }
                }
                if (!ids.isEmpty()) {
                    mPresenter.onDeleteMemberClick(ids, 0, null);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The level page triggers a reload only when it returns RESULT_OK; the member page
        // triggers one on any return.
        if ((requestCode == REQUEST_LEVEL && resultCode == RESULT_OK) || requestCode == REQUEST_MEMBER_INFO) {
            mPresenter.onPullDownToRefresh();
        }
    }

    @Override
    public void setPresenter(MemberManagerContract.MemberManagerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    /**
     * The member list is requested unsorted: both the sort type and the sort order are null.
     */
    @Override
    public String getSortType() {
        return null;
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    @Override
    public void onGetData(TeamMemberData data) {
        // The refresh spinner stops first, whatever the data.
        memberListView.onRefreshComplete();
        // Page 0 means a fresh load, so the old rows go; later pages are appended.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(data.tm_arr);
        // A page with fewer than ten rows is taken as the last one and pull-up is switched off; a
        // full page enables pull-up and moves to the next page. For example, ten rows on page 0
        // set the page to 1, while four rows leave it unchanged.
        if (data.tm_arr.size() < 10) {
            memberListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            memberListView.setMode(PullToRefreshBase.Mode.BOTH);
            mAdapter.pagePlusOne();
        }
        // The title shows the team's total member count from the response, not the number of rows
        // loaded.
        setTitleRes("团队成员(" + data.member_count + ")");
    }

    @Override
    public void onRefreshDone() {
        memberListView.onRefreshComplete();
    }

    @Override
    public void pullDown(int delayMillis) {
        // Shows the list's refreshing state after the given delay.
        memberListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                memberListView.setRefreshing();
            }
        }, delayMillis);
    }

    @Override
    public void selectItem(int position, TeamMember member) {
        // Flips the member's own flag, then redraws so the row label follows.
        member.selected = !member.selected;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSelectedMemberShopIds() {
        List<String> ids = new ArrayList<>();
        for (TeamMember member : mAdapter.getList()) {
            if (member.selected) {
                ids.add(member.b_id);
            }
        }
        // Joined with commas, so shop ids 7 and 9 give "7,9"; no selection gives an empty string.
        return TextUtils.join(",", ids);
    }

    @Override
    public void onBatMode(boolean isBatMode) {
        // Both entering and leaving batch mode start with nothing selected, and the presenter's
        // select-all flag is reset to match.
        isEditMode = isBatMode;
        for (TeamMember member : mAdapter.getList()) {
            member.selected = false;
        }
        mPresenter.setCheckedAll(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setBottomLayoutParentVisibility(int visibility) {
        bottomLayoutParent.setVisibility(visibility);
    }

    @Override
    public void disableMemberLevelTv() {
        memberLevelTv.setVisibility(View.GONE);
    }

    @Override
    public void notifyKickSuccess() {
        showToast("已移除");
        // Leaving batch mode clears all selections before the list reloads without the removed
        // members.
        onBatMode(false);
        mPresenter.onPullDownToRefresh();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissDialog() {
        disMissLoadingDialog();
    }
}

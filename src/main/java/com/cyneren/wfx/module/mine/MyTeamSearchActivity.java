/*
 * Searches teams by the typed name and lists the results in a pull-to-refresh list that only pulls
 * from the end. The search button and the keyboard search action both go through startSearch.
 * startSearch stores the trimmed key, resets the adapter's page to zero and calls requestTeams,
 * and pull-up reuses the stored key for the next page. Responses for page 0 replace the list and
 * later pages append. A tap opens the team's business page with its background and id.
 */
package com.cyneren.wfx.module.mine;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import okhttp3.Call;

/**
 * 搜索团队: teams found by name, ten at a time; a tap opens the team's page, where the user can ask
 * to join.
 */
public class MyTeamSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private EditText searchKeyEt;
    private PullToRefreshListView simpleListView;
    private TeamAdapter mAdapter;
    /**
     * Holds the key of the last started search, not the live text of the box. Pull-up pages with
     * this value, so editing the box without searching changes nothing. It is null until the first
     * search.
     */
    private String searchKey;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("搜索团队");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        searchKeyEt = (EditText) findViewById(R.id.searchKeyEt);
        searchKeyEt.setHint("输入团队名称");
        searchKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    // Returning true consumes the search action; other editor actions are returned
                    // as unhandled.
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.searchBtnTv).setOnClickListener(this);
        simpleListView = (PullToRefreshListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.simpleListEmptyTv);
        emptyTv.setText("没有找到相关团队");
        simpleListView.setEmptyView(emptyTv);
        // With PULL_FROM_END only pull-up is possible, so onPullDownToRefresh is left empty.
        simpleListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        simpleListView.setOnRefreshListener(this);
        simpleListView.setOnItemClickListener(this);
        mAdapter = new TeamAdapter();
        simpleListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.searchBtnTv) {
            startSearch();
        }
    }

    private void startSearch() {
        searchKey = searchKeyEt.getText().toString().trim();
        // The field is overwritten before this check. After a blank search, a pull-up just ends
        // the refresh without a request, while the earlier rows stay shown.
        if (TextUtils.isEmpty(searchKey)) {
            showToast("请输入内容!");
            return;
        }
        // Resetting the page makes the response clear the old results before adding the new ones.
        mAdapter.setPageZero();
        requestTeams();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no stored key the spinner is stopped at once, because there is nothing to search
        // for.
        if (TextUtils.isEmpty(searchKey)) {
            simpleListView.onRefreshComplete();
        } else {
            requestTeams();
        }
    }

    /**
     * requestTeamSearch takes a row offset, so the page count is turned into rows here.
     */
    private void requestTeams() {
        // After two loaded pages getPage() is 2, which gives offset 20.
        NetworkRepository.requestTeamSearch(searchKey, mAdapter.getPage() * 10, new BaseHttpCallBack<TeamSearch>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                simpleListView.onRefreshComplete();
            }

            @Override
            public void onResponse(TeamSearch response) {
                super.onResponse(response);
                simpleListView.onRefreshComplete();
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                // The page advances only when teams arrive. An empty reply for page 0 leaves the
                // list empty, and the empty view shows.
                if (response != null && Utils.isListNotEmpty(response.team_arr)) {
                    mAdapter.addAll(response.team_arr);
                    mAdapter.pagePlusOne();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Teams.TeamArrEntity.OwnerEntity team = (Teams.TeamArrEntity.OwnerEntity) mAdapter.getItem((int) id);
        if (team != null) {
            // Only the background and the team id are taken from the search result.
            UiHelper.startTeamBusinessPage(this, "", team.getTeam_background(), team.getTeam_id());
        }
    }

    private class TeamAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> {

        TeamAdapter() {
            super(MyTeamSearchActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_simple_row, parent, false);
            }
            Teams.TeamArrEntity.OwnerEntity team = mList.get(position);
            ImageView rowImage = (ImageView) convertView.findViewById(R.id.rowImage);
            rowImage.setVisibility(View.VISIBLE);
            // The image, name and description are all bound again on each call, so a reused row is
            // refilled for its new team.
            Glide.with(mContext).load(team.getTeam_avatar()).into(rowImage);
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(team.getTeam_name());
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(team.getTeam_description());
            return convertView;
        }
    }
}

/*
 * Loads one batch of a team's members, up to MEMBER_LIMIT, into a plain list. Each row shows the
 * member's avatar, name and role. Tapping a row opens that member's page within the team. The team
 * id from the "team_id" extra is used both for the request and for the page that is opened.
 */
package com.cyneren.wfx.module.message.im;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * The members of a team to mention in its group chat; a member opens their page in the team.
 */
public class MentionMemberListActivity extends BaseActivity {

    /** members asked for at once */
    private static final int MEMBER_LIMIT = 200;

    private String teamId;
    private MemberAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_simple_title_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The id may be null if the extra is missing; it is passed on unchecked to the request and
        // to the member page.
        teamId = getIntent().getStringExtra("team_id");
        setTitle("选择提醒的人");
        // The title bar's right text is hidden but keeps its space.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ListView listView = (ListView) findViewById(R.id.simpleListView);
        TextView emptyTv = (TextView) findViewById(R.id.emptyTv);
        emptyTv.setText("暂无成员");
        // The "暂无成员" text shows whenever the adapter is empty, including before the response
        // arrives.
        listView.setEmptyView(emptyTv);
        mAdapter = new MemberAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamMember member = (TeamMember) mAdapter.getItem(position);
                // Opens the tapped member's page in the team context "team", keyed by the member's
                // b_id.
                UiHelper.startMemberInfoWebViewActivity(MentionMemberListActivity.this, teamId, member.b_id, "team");
            }
        });
        // A single request from offset 0 for up to 200 members, with no paging, so members past
        // the first 200 do not appear.
        NetworkRepository.requestMemberList("success", 2, 0, MEMBER_LIMIT, teamId, "", null, null,
                new BaseHttpCallBack<TeamMemberData>() {
                    @Override
                    public void onResponse(TeamMemberData response) {
                        super.onResponse(response);
                        // The list is cleared first, so a null response leaves it empty rather
                        // than keeping stale rows.
                        mAdapter.clear();
                        if (response != null) {
                            mAdapter.addAll(response.tm_arr);
                        }
                    }
                });
    }

    private class MemberAdapter extends ArrayListAdapter<TeamMember> {

        MemberAdapter() {
            super(MentionMemberListActivity.this);
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_avatar_title_desc, parent, false);
            }
            // No holder is kept, so each bind looks up its three views again. The title prefers
            // the team nickname over the nickname. The role checks the owner first, so an owner
            // shows "团长" even if isManager is also true.
            TeamMember member = mList.get(position);
            ((SimpleDraweeView) convertView.findViewById(R.id.rowImage)).setImageURI(Utils.parseStr2Uri(member.avatar));
            ((TextView) convertView.findViewById(R.id.rowTitleTv)).setText(
                    android.text.TextUtils.isEmpty(member.team_nickname) ? member.nickname : member.team_nickname);
            ((TextView) convertView.findViewById(R.id.rowDescTv)).setText(
                    member.is_owner == 1 ? "团长" : member.isManager() ? "管理员" : "");
            return convertView;
        }
    }
}

/*
 * Loads a team by id and shows its avatar, name, description and announcement, then shows member
 * actions only when the loaded owner record says the current shop is a member. The team data is
 * fetched once in initView. showTeam stores it in teamInfo, which the click handlers read, so the
 * members, invite and leave actions are made visible only after it arrives. Leaving goes through
 * TeamRequestController, whose success reply with connection id QUIT_TEAM ends the page with
 * RESULT_QUIT_TEAM.
 */
package com.cyneren.wfx.module.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

/**
 * A team's info: avatar, name, description and announcement; a member may see its members (title
 * bar), invite people, and leave the team, which closes the page with the result code 101 (the team
 * page then closes too).
 */
public class NewTeamInfoActivity extends BaseActivity {

    public static final int RESULT_QUIT_TEAM = 101;
    private static final int QUIT_TEAM = 7001;

    private String teamId;
    private TeamInfo teamInfo;
    private TeamRequestController teamRequestController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_text_action;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra("team_id");
        teamRequestController = new TeamRequestController(this, this);
        setTitle("团队信息");
        tv_bar_right_title.setText("成员");
        // The members button stays hidden until showTeam finds that the shop is a member.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        tv_bar_right_title.setOnClickListener(this);
        requestTeamInfo();
    }

    private void requestTeamInfo() {
        // Asks for the owner part too, since membership and the owner flag come from it.
        NetworkRepository.requestTeamInfo(new String[]{"owner"}, teamId, PreferenceUtil.getInstance().getShopId(),
                new BaseHttpCallBack<TeamInfo>() {
                    @Override
                    public void onResponse(TeamInfo response) {
                        super.onResponse(response);
                        // A reply without a team leaves the page blank, with no member actions.
                        if (response != null && response.team != null) {
                            showTeam(response);
                        }
                    }
                });
    }

    private void showTeam(TeamInfo info) {
        teamInfo = info;
        SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.actionImage);
        avatar.setVisibility(View.VISIBLE);
        avatar.setImageURI(Utils.parseStr2Uri(info.team.team_avatar));
        // With name "A", no description and announcement "x", the text reads A, a blank line, the
        // placeholder, a blank line, then 公告: x.
        StringBuilder text = new StringBuilder(info.team.team_name == null ? "" : info.team.team_name);
        text.append("\n\n").append(TextUtils.isEmpty(info.team.team_description) ? "团长很懒，还没有填写团队介绍。" : info.team.team_description);
        if (!TextUtils.isEmpty(info.team.team_announcement)) {
            text.append("\n\n公告: ").append(info.team.team_announcement);
        }
        ((TextView) findViewById(R.id.actionTextTv)).setText(text);
        // Membership means an owner record whose status is "success"; a missing record counts as
        // not a member.
        boolean isMember = info.owner != null && "success".equals(info.owner.getStatus());
        tv_bar_right_title.setVisibility(isMember ? View.VISIBLE : View.INVISIBLE);
        TextView invite = (TextView) findViewById(R.id.actionFirstBtn);
        invite.setText("邀请成员");
        invite.setVisibility(isMember ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(this);
        TextView quit = (TextView) findViewById(R.id.actionSecondBtn);
        quit.setText("退出团队");
        // Leaving is offered only to members whose is_owner is not 1.
        quit.setVisibility(isMember && info.owner.is_owner != 1 ? View.VISIBLE : View.GONE);
        quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                UiHelper.startMemberManagerActivity(this, teamId, teamInfo.team.team_name, teamInfo.team.team_avatar);
                break;
            case R.id.actionFirstBtn:
                UiHelper.goAddMembersActivity(this, teamInfo.team.team_name, teamInfo.team.team_avatar,
                        teamInfo.owner.isManagerOrOwner(), teamId);
                break;
            case R.id.actionSecondBtn:
                teamRequestController.quitTeam(teamId, PreferenceUtil.getInstance().getShopId());
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        if (connectionId == QUIT_TEAM) {
            // Only the quit reply closes the page; other replies are left to the base class.
            setResult(RESULT_QUIT_TEAM);
            finish();
        }
    }
}

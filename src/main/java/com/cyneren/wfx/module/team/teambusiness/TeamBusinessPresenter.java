/*
 * Loads a team page as a chain of three requests, each started from the previous one's success
 * callback: the team, then the user's relation to it, then its member list, from which up to six
 * managers are taken. The results are kept in teamInfo, relation and applyWindowInfo. Every path
 * past the team request ends in showTeam, which hands the team, the managers and the button state
 * to the view. The join actions read this stored state, so onApplyToJoinClick does nothing until a
 * relation load has finished.
 */
package com.cyneren.wfx.module.team.teambusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequestBuilder;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.ServerUrl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Loads a team page: the team (TEAM_INFO), the user's relation to it (MEMBER_TEAM_RELATION) and
 * its managers (TEAM_MEMBER), then tells the view; and joins the team: agreeing to an invitation
 * (AGREE_INVITE), applying (MEMBER_VERIFY) or entering with the team's key.
 */
public class TeamBusinessPresenter implements ITeamBusinessPresenter {

    /** the parts of the team the page shows besides the team itself */
    private static final String[] TEAM_INFO_ADDITIONS = {"group", "owner", "extended", "extended_menubar"};
    /** at most this many managers are shown on the welcome panel */
    private static final int MANAGER_LIMIT = 6;

    /**
     * Used for toasts, the key dialog and the finishing check; mView supplies the team, shop,
     * agree and source ids for every request.
     */
    private final Activity mActivity;
    private final TeamBusinessView mView;
    /**
     * Set only by a team response that contains a team.
     */
    private TeamInfo teamInfo;
    /**
     * Null until the relation arrives, and null again after a failed relation request;
     * isManagerOrOwner returns false while it is null.
     */
    private MemberTeamRelation relation;
    /**
     * Null whenever relation is null, and onApplyToJoinClick ignores taps in that state.
     */
    private ApplyWindowInfo applyWindowInfo;

    public TeamBusinessPresenter(Activity activity, TeamBusinessView view) {
        this.mActivity = activity;
        this.mView = view;
    }

    @Override
    public void sendRequestUpdateTeamInfo(Context context) {
        // Only failures of this team request show the not-exist state; failures of the later
        // requests still show the team, without managers.
        NetworkRepository.requestTeamInfo(TEAM_INFO_ADDITIONS, mView.getTeamId(), mView.getShopId(), new BaseHttpCallBack<TeamInfo>() {
            @Override
            public void onResponse(TeamInfo response) {
                super.onResponse(response);
                // A missing body or team ends the chain here, so neither the relation nor the
                // managers are requested.
                if (response == null || response.team == null) {
                    mView.showNotExist();
                    return;
                }
                teamInfo = response;
                // The group id reaches the view only when the team has a group with a non-empty
                // id.
                if (response.group != null && !TextUtils.isEmpty(response.group.id)) {
                    mView.setGroupId(response.group.id);
                }
                requestRelation();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                mView.showNotExist();
            }
        });
    }

    private void requestRelation() {
        NetworkRepository.requestMemberTeamRelation(mView.getTeamId(), mView.getShopId(), mView.getAgreeId(),
                new BaseHttpCallBack<MemberTeamRelation>() {
                    @Override
                    public void onResponse(MemberTeamRelation response) {
                        super.onResponse(response);
                        // An empty body is treated as a user with no relation: tm is null, so
                        // ApplyWindowInfo offers the apply button.
                        relation = response == null ? new MemberTeamRelation() : response;
                        // The user counts as invited only when the view says so and an agree id is
                        // present, since agreeing puts that id in its URL.
                        applyWindowInfo = new ApplyWindowInfo(relation, mView.isInvite() && !TextUtils.isEmpty(mView.getAgreeId()));
                        requestManagers();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // On failure the previous state is dropped so the join button does not act
                        // on an old relation, and the team is still shown, without managers.
                        relation = null;
                        applyWindowInfo = null;
                        showTeam(new ArrayList<TeamMember>());
                    }
                });
    }

    private void requestManagers() {
        NetworkRepository.requestMemberList("success", 2, 0, 50, mView.getTeamId(), "", null, null,
                new BaseHttpCallBack<TeamMemberData>() {
                    @Override
                    public void onResponse(TeamMemberData response) {
                        super.onResponse(response);
                        List<TeamMember> managers = new ArrayList<>();
                        if (response != null && response.tm_arr != null) {
                            // The team's member count is saved to the preferences whenever the
                            // list comes back.
                            PreferenceUtil.getInstance().setMemberNum(response.member_count);
                            for (TeamMember member : response.tm_arr) {
                                // Managers keep their list order and only the first six are taken:
                                // eight managers give the first six, and ordinary members are
                                // skipped.
                                if (member.isManagerOrOwner() && managers.size() < MANAGER_LIMIT) {
                                    managers.add(member);
                                }
                            }
                        }
                        showTeam(managers);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        showTeam(new ArrayList<TeamMember>());
                    }
                });
    }

    private void showTeam(List<TeamMember> managers) {
        // Responses can arrive after the page has closed; in that case the view is left alone.
        if (mActivity.isFinishing()) {
            return;
        }
        mView.refreshTeamInfoUI(teamInfo, managers);
        // applyWindowInfo is null here when the relation request failed.
        mView.initTabsInfo(teamInfo, applyWindowInfo);
    }

    @Override
    public boolean isManagerOrOwner() {
        return relation != null && relation.isManagerOrOwner();
    }

    @Override
    public void onApplyToJoinClick() {
        if (applyWindowInfo == null) {
            return;
        }
        // The agree label marks an invitation, so the tap accepts it; a pending application is not
        // interactive and the tap is ignored; otherwise the view offers the ways to apply.
        if (applyWindowInfo.getContentId() == R.string.agree) {
            agreeInvite();
        } else if (applyWindowInfo.isCanInteractive()) {
            mView.showApplyDialog();
        }
    }

    private void agreeInvite() {
        NetWorkManager.post()
                .addParams("b_id", mView.getShopId())
                .addParams("passport_id", PreferenceUtil.getInstance().getPassport_id())
                .url(ServerUrl.TEAM.getAgreeInviteUrl(mView.getAgreeId()))
                .buildRequest()
                .build()
                .execute(new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The team is recorded as opened before the view is told that the user
                        // joined.
                        PreferenceUtil.getInstance().setOpenTeamRecord(mView.getTeamId());
                        mView.joinTeamSuccess();
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errMsg) {
                        super.onServerLogicError(errorCode, errMsg);
                        // Refusals from the server show the server's own message.
                        ToastUtil.showMessage(mActivity, errMsg);
                    }
                });
    }

    @Override
    public void startApplyToJoinTeam() {
        sendApply(null);
    }

    @Override
    public void startApplyToJoinTeamByKey() {
        // The positive button closes the dialog whatever was typed; an empty key only shows a
        // toast and sends nothing.
        final EditText keyEt = new EditText(mActivity);
        keyEt.setHint("请输入团队口令");
        new AlertDialog.Builder(mActivity)
                .setTitle("口令加入")
                .setView(keyEt)
                .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String key = keyEt.getText().toString().trim();
                        if (TextUtils.isEmpty(key)) {
                            ToastUtil.showMessage(mActivity, "口令不能为空");
                        } else {
                            sendApply(key);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Applies to join; with the team's key the user joins at once, else the application waits for
     * a manager.
     */
    private void sendApply(final String key) {
        // The team, shop and passport ids are always sent; the source id and the key are sent only
        // when non-empty.
        OkHttpRequestBuilder builder = NetWorkManager.post()
                .addParams("team_id", mView.getTeamId())
                .addParams("b_id", mView.getShopId())
                .addParams("passport_id", PreferenceUtil.getInstance().getPassport_id());
        if (!TextUtils.isEmpty(mView.getSourceId())) {
            builder.addParams("source_id", mView.getSourceId());
        }
        if (!TextUtils.isEmpty(key)) {
            builder.addParams("key", key);
        }
        // The view's buttons are disabled while the request is out and enabled again on a response
        // or a network error.
        mView.disableButtons();
        builder.url(ServerUrl.TEAM.MEMBER_VERIFY)
                .buildRequest()
                .build()
                .execute(new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        mView.enableButtons();
                        // Without a key the application waits for approval, so the whole page
                        // reloads to show the pending state; with a key the user has joined at
                        // once.
                        if (TextUtils.isEmpty(key)) {
                            ToastUtil.showMessage(mActivity, "申请已提交，请等待审核");
                            sendRequestUpdateTeamInfo(mActivity);
                        } else {
                            PreferenceUtil.getInstance().setOpenTeamRecord(mView.getTeamId());
                            mView.joinTeamSuccess();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.enableButtons();
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errMsg) {
                        super.onServerLogicError(errorCode, errMsg);
                        ToastUtil.showMessage(mActivity, errMsg);
                    }
                });
    }

    /**
     * How the welcome panel's button looks and acts for the user's relation to the team: a member
     * (status "success") gets no panel; an invited user may agree; an applicant waits; anyone else
     * may apply.
     */
    public static class ApplyWindowInfo {
        /**
         * Every field is fixed at construction from the relation's status and the invite flag.
         */
        private final MemberTeamRelation memberTeamRelation;
        private final boolean notInTeam;
        private final boolean canInteractive;
        private final int contentId;
        private final int bgResId;
        private final int textColor;

        public ApplyWindowInfo(MemberTeamRelation relation, boolean isInvited) {
            this.memberTeamRelation = relation;
            // A relation without tm has a null status and falls through to the apply case.
            String status = relation.tm == null ? null : relation.tm.getStatus();
            // Every status other than "success", null included, counts as not in the team.
            notInTeam = !"success".equals(status);
            // A pending application takes priority over an invitation, so an applicant who was
            // also invited sees the waiting label and cannot tap.
            if ("apply".equals(status)) {
                canInteractive = false;
                contentId = R.string.team_applying;
                bgResId = R.color.white;
                textColor = R.color.color_999;
            } else if (isInvited) {
                canInteractive = true;
                contentId = R.string.agree;
                bgResId = R.drawable.bottom_orange_radius_fixed;
                textColor = R.color.white;
            } else {
                canInteractive = true;
                // A user whose status is "quit" is asked to apply again; any other status, null
                // for example, gets the plain apply label.
                contentId = "quit".equals(status) ? R.string.team_quited_apply_again : R.string.iwantIn;
                bgResId = R.drawable.bottom_orange_radius_fixed;
                textColor = R.color.white;
            }
        }

        public MemberTeamRelation getMemberTeamRelation() {
            return memberTeamRelation;
        }

        public boolean isNotInTeam() {
            return notInTeam;
        }

        public boolean isCanInteractive() {
            return canInteractive;
        }

        public int getContentId() {
            return contentId;
        }

        public int getBgResId() {
            return bgResId;
        }

        public int getTextColor() {
            return textColor;
        }
    }
}

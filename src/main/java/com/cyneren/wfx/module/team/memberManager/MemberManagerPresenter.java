/*
 * Drives the team member list screen by paging members from the server, working out the current
 * user's role in the team, and turning taps into selection or navigation. Role state (myIdInTeam,
 * isOwner, isAdmin) is filled only from a page-0 response, so a load of page 0 must happen before
 * kicking members, because onDeleteMemberClick refuses to run without myIdInTeam. The view
 * supplies page, sort type and order, and the presenter hands results back through onGetData and
 * callbacks such as notifyKickSuccess.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

import okhttp3.Call;

public class MemberManagerPresenter implements MemberManagerContract.MemberManagerPresenter {
    protected MemberManagerContract.View mView;
    private Activity mActivity;

    private String teamId;
    private String teamAvatar;
    private boolean isAdmin;
    private boolean isOwner;
    /**
     * Set by the view's select-all control; while true, every member in each later response is
     * marked selected before display, so newly loaded pages join the selection.
     */
    private boolean isCheckedAll;
    private String myIdInTeam;

    public MemberManagerPresenter(MemberManagerContract.View mView, Activity mActivity, String groupId, String teamId, String teamAvatar) {
        this.mActivity = mActivity;
        this.teamId = teamId;
        this.teamAvatar = teamAvatar;
        this.mView = mView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setCheckedAll(boolean checkedAll) {
        isCheckedAll = checkedAll;
    }

    @Override
    public boolean isOwner() {
        return isOwner;
    }

    @Override
    public String getMyIdInTeam() {
        return myIdInTeam;
    }

    @Override
    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public void onPullDownToRefresh() {
        // Resetting the page first makes the response count as page 0, the only case in which the
        // user's own role is refreshed.
        mView.setPageZero();
        requestMemberList();
    }

    @Override
    public void onPullUpToRefresh() {
        requestMemberList();
    }

    /**
     * 请求TeamMember List
     */
    @Override
    public void requestMemberList() {
        NetworkRepository.requestMemberList("success", 0, mView.getPage(), teamId, "", mView.getSortType(), mView.getSortOrder(), new BaseHttpCallBack<TeamMemberData>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.onRefreshDone();
            }

            @Override
            public void onResponse(TeamMemberData response) {
                super.onResponse(response);
                // Scans the first page for the row whose passport id matches the logged-in user;
                // isAdmin comes from isManagerOrOwner, so an owner is both owner and admin. If the
                // user is not on page 0, the role fields keep their previous values.
                if (mView.getPage() == 0) {
                    for (TeamMember member : response.tm_arr){
                        if (member.passport_id.equals(PreferenceUtil.getInstance().getPassport_id())){
                            myIdInTeam = member.id;
                            isOwner = member.is_owner == 1;
                            isAdmin = member.isManagerOrOwner();
                            notifyMyStateInTeam(isOwner, isAdmin);
                            break;
                        }
                    }
                }
                if (isCheckedAll) {
                    for (TeamMember teamMember : response.tm_arr) {
                        teamMember.selected = true;
                    }
                }
                mView.onGetData(response);
            }
        });
    }

    @Override
    public void notifyMyStateInTeam(boolean isOwner, boolean isAdmin) {
        // Worked cases: an owner (true, true) sees the bottom bar with the level control; a
        // manager (false, true) sees the bar with the level control disabled; a plain member
        // (false, false) has the bar hidden.
        if (isOwner || isAdmin) {
            mView.setBottomLayoutParentVisibility(View.VISIBLE);
            if (!isOwner) {
                mView.disableMemberLevelTv();
            }
        } else {
            mView.setBottomLayoutParentVisibility(View.GONE);
        }
    }

    /**
     * 开始下拉刷新
     */
    @Override
    public void start() {
        mView.pullDown(300);
    }

    @Override
    public void onMemberClick(int position, TeamMember data, boolean isEditMode) {
        if (isEditMode) {
            // only the owner may select managers or the owner
            if (!isOwner && data.isManagerOrOwner()) return;
            mView.selectItem(position, data);
        } else {
            // Outside edit mode a tap opens the member's info page with request code 100, the same
            // value as SearchMemberActivity.REQUEST_MEMBERINFO.
            UiHelper.startMemberInfoWebViewActivityForResult(mActivity, teamId, data.b_id, "team", 100);
        }
    }

    @Override
    public void onTvbarRightClick(boolean isEditMode) {
        String teamName = mActivity.getIntent().getStringExtra("key_team_name");
        UiHelper.goAddMembersActivity(mActivity, teamName, teamAvatar, isAdmin, teamId);
    }
    @Override
    public void onSetMemberLevelClick() {
        String selectedIds = mView.getSelectedMemberShopIds();
        UiHelper.startMemberLevelSettingActivity(mActivity, teamId, selectedIds, 101);
        // Batch mode is left as soon as the level screen starts, whether or not levels are saved
        // there.
        mView.onBatMode(false);
    }


    @Override
    public void onDeleteMemberClick(List<String> ids, int kickAll, String supplier_id) {
        // myIdInTeam is known only after a page-0 response that contained the current user;
        // without it the kick is refused with a toast telling the user to leave edit mode and
        // reload.
        if (TextUtils.isEmpty(myIdInTeam)) {
            mView.showToast("数据错误,请退出编辑模式重新拉取数据");
            return;
        }
        NetworkRepository.requestMemberTeamKick(ids, kickAll, supplier_id, myIdInTeam, teamId, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The loading dialog opened in onBefore is closed here rather than in onError or
                // onResponse, which only report the outcome.
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.showToast("请求删除操作失败");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.notifyKickSuccess();
            }

        });
    }
}

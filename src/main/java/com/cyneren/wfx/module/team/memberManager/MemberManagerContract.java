/*
 * Splits the member management page into a View and a MemberManagerPresenter that hold references
 * to each other: the presenter decides and sends requests, and the View shows results and reports
 * taps. The View owns the paging state and each member's selection, so the presenter reads the
 * page number and the selected shop ids from it.
 */
package com.cyneren.wfx.module.team.memberManager;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between a team's member management page and its presenter (MemberManagerPresenter).
 */
public interface MemberManagerContract {

    interface View extends BaseView<MemberManagerPresenter> {
        /**
         * Paging is read and reset through the View; in MemberManagerActivity it lives in the list
         * adapter.
         */
        int getPage();

        void setPageZero();

        String getSortType();

        String getSortOrder();

        void onGetData(TeamMemberData data);

        void onRefreshDone();

        void pullDown(int delayMillis);

        void selectItem(int position, TeamMember member);

        /**
         * In MemberManagerActivity this returns the selected members' b_id values joined by
         * commas, or an empty string when none is selected.
         */
        String getSelectedMemberShopIds();

        void onBatMode(boolean isBatMode);

        void setBottomLayoutParentVisibility(int visibility);

        void disableMemberLevelTv();

        void notifyKickSuccess();

        void showLoadingDialog();

        void dismissDialog();

        void showToast(String msg);
    }

    interface MemberManagerPresenter extends BasePresenter {
        void start();

        void setCheckedAll(boolean checkedAll);

        boolean isOwner();

        boolean isAdmin();

        String getMyIdInTeam();

        void onPullDownToRefresh();

        void onPullUpToRefresh();

        void requestMemberList();

        void notifyMyStateInTeam(boolean isOwner, boolean isAdmin);

        void onMemberClick(int position, TeamMember data, boolean isEditMode);

        void onTvbarRightClick(boolean isEditMode);

        void onSetMemberLevelClick();

        void onDeleteMemberClick(List<String> ids, int kickAll, String supplier_id);
    }
}

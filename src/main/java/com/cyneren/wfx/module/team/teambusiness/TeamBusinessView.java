/*
 * Declares what the team page's presenter reads from the page and pushes back to it. It reads the
 * team, group, shop, source and agree ids and the invite and manager flags. It pushes the team
 * info, tabs, banner and title, opens the apply dialog, reports a join or a missing team, and
 * switches the buttons off and on.
 */
package com.cyneren.wfx.module.team.teambusiness;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import java.util.List;

/**
 * The team page as its presenter sees it.
 */
public interface TeamBusinessView {

    String getTeamId();

    void setTeamId(String teamId);

    String getGroupId();

    void setGroupId(String groupId);

    String getShopId();

    String getSourceId();

    String getAgreeId();

    void setAgreeId(String agreeId);

    boolean isInvite();

    boolean isFromManager();

    boolean isInvaiteUNknow();

    void setIsFromManger(boolean isFromManger);

    void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers);

    /**
     * The tabs are built from the team info together with the presenter's ApplyWindowInfo.
     */
    void initTabsInfo(TeamInfo info, TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo);

    void refreshBanner(String bannerURL);

    void refreshTeamTitle(String teamTitle);

    void showApplyDialog();

    void joinTeamSuccess();

    void showNotExist();

    void removeConversation();

    void disableButtons();

    void enableButtons();
}

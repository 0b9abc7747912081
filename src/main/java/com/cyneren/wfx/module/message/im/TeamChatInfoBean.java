/*
 * Holds the per-screen state of a team chat that TeamChatController reads and updates: ids, names,
 * avatar, conversation type, the current member, and the personal ban, team ban, owner and manager
 * flags. getInstance builds instances and also writes the target and team ids to DataSource. Every
 * setter returns this, so calls can be chained.
 */
package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.DataSource;

import io.rong.imlib.model.Conversation;

/**
 * Description: 用于统一管理TeamChat页面的一些基本信息 </br>
 */

public class TeamChatInfoBean extends BaseData {
    private  String  team_id, group_desc, mTargetId, team_name;
    private String team_type;
    /**
     * Both ban flags start true, so a bean built without a TeamMember counts the user as
     * personally banned until updated. Owner and manager start false.
     */
    private  boolean isOwner = false, isManger = false, isBanned = true, isTeamBanned = true;
    private String currentAvatar;
    private Conversation.ConversationType mConversationType;
    private TeamMember teamMember;
    private ChatExendedBean chatExendedBean;
    /**
     * userInfo must be non-null because the target id and avatar come from it. The
     * conversationType argument is stored and then replaced by GROUP, so the stored type is always
     * GROUP. The role flags are set only when teamMember is present: is_banned == 1 sets the
     * personal ban, and an owner also counts as a manager. For example, is_owner 1 with isManager
     * false still gives isManger true.
     */
    public static TeamChatInfoBean getInstance(ChatUserInfo userInfo, String team_type, String  team_id, TeamMember teamMember, String group_desc, boolean isTeamBanned, Conversation.ConversationType conversationType,String team_name){
        TeamChatInfoBean teamChatInfoBean = new TeamChatInfoBean();
        teamChatInfoBean.setCurrentAvatar(userInfo.getPortraitUri());
        teamChatInfoBean.setmTargetId(userInfo.getId());
        // The current target id in DataSource is overwritten on every call, as is the current team
        // id below.
        DataSource.setCurrentTarget_id(userInfo.getId());
        teamChatInfoBean.setmConversationType(conversationType);
        teamChatInfoBean.setTeam_id(team_id);
        DataSource.setCurrentTeam_id(team_id);
        teamChatInfoBean.team_type = team_type;
        teamChatInfoBean.setTeamMember(teamMember);
        teamChatInfoBean.setGroup_desc(group_desc);
        // Stored before the member-based flags; those flags do not touch the team-wide ban.
        teamChatInfoBean.setTeamBanned(isTeamBanned);
        teamChatInfoBean.setTeam_name(team_name);
        teamChatInfoBean.setmConversationType(Conversation.ConversationType.GROUP);
        if (teamMember != null) {
            teamChatInfoBean.setBanned(teamMember.getIs_banned() == 1);
            teamChatInfoBean.setManger(teamMember.isManager() || teamMember.getIs_owner() == 1);
            teamChatInfoBean.setOwner(teamMember.getIs_owner() == 1);
        }
        return teamChatInfoBean;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public TeamChatInfoBean setOwner(boolean owner) {
        isOwner = owner;
        return this;
    }

    public boolean isManger() {
        return isManger;
    }

    public TeamChatInfoBean setManger(boolean manger) {
        isManger = manger;
        return this;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public TeamChatInfoBean setBanned(boolean banned) {
        isBanned = banned;
        return this;
    }

    public boolean isTeamBanned() {
        return isTeamBanned;
    }

    public TeamChatInfoBean setTeamBanned(boolean teamBanned) {
        isTeamBanned = teamBanned;
        return this;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    public TeamChatInfoBean setCurrentAvatar(String currentAvatar) {
        this.currentAvatar = currentAvatar;
        return this;
    }

    public String getmTargetId() {
        return mTargetId;
    }

    public TeamChatInfoBean setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
        return this;
    }

    public Conversation.ConversationType getmConversationType() {
        return mConversationType;
    }

    public TeamChatInfoBean setmConversationType(Conversation.ConversationType mConversationType) {
        this.mConversationType = mConversationType;
        return this;
    }

    public String getTeam_id() {
        return team_id;
    }

    public TeamChatInfoBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    public TeamChatInfoBean setTeamMember(TeamMember teamMember) {
        this.teamMember = teamMember;
        return this;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public TeamChatInfoBean setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
        return this;
    }

    public String getTeam_name() {
        return team_name;
    }

    public TeamChatInfoBean setTeam_name(String team_name) {
        this.team_name = team_name;
        return this;
    }

    public ChatExendedBean getChatExendedBean() {
        return chatExendedBean;
    }

    public TeamChatInfoBean setChatExendedBean(ChatExendedBean chatExendedBean) {
        this.chatExendedBean = chatExendedBean;
        return this;
    }

    public String getTeam_type() {
        return team_type;
    }

    public TeamChatInfoBean setTeam_type(String team_type) {
        this.team_type = team_type;
        return this;
    }
}

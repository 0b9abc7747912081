package com.cyneren.wfx.bean.TeamMember;

import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;

import java.io.Serializable;

/**
 * A member of a team (or the user's own membership): who it is, its role and state, and the team
 * it belongs to.
 */
public class TeamMember implements Serializable {

    private static final long serialVersionUID = -6303245474565525013L;

    public String id;
    public String team_id;
    public String b_id;
    public String passport_id;
    public String nickname;
    public String avatar;
    public String team_nickname;
    /** "success" for a member, "apply" while applying, "quit" after leaving */
    public String status;
    /**
     * These flags count as set only when they are 1; any other value means no.
     */
    public int is_owner;
    public int is_manager;
    public int is_banned;
    public TeamInfo.Team team_info;
    private TeamInfo.Group team_groupinfo;
    private OwnerUserInfo owner_userinfo;

    /** Checked in the member lists' edit mode. */
    public boolean selected;

    public boolean isManager() {
        return is_manager == 1;
    }

    public boolean isManagerOrOwner() {
        // An owner counts here even when is_manager is 0.
        return isManager() || is_owner == 1;
    }

    public String getId() {
        return id;
    }

    public String getB_id() {
        return b_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTeam_nickname() {
        return team_nickname;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public int getIs_banned() {
        return is_banned;
    }

    public TeamInfo.Group getTeam_groupinfo() {
        return team_groupinfo;
    }

    public void setTeam_groupinfo(TeamInfo.Group team_groupinfo) {
        this.team_groupinfo = team_groupinfo;
    }

    public OwnerUserInfo getOwner_userinfo() {
        return owner_userinfo;
    }

    public void setOwner_userinfo(OwnerUserInfo owner_userinfo) {
        this.owner_userinfo = owner_userinfo;
    }
}

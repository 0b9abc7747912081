package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

/**
 * The current user's team membership has been loaded.
 */
public class RequestTeamMemberEvent {

    /**
     * The current user's membership as loaded.
     */
    public TeamMember teamMember;

    public RequestTeamMemberEvent(TeamMember teamMember) {
        this.teamMember = teamMember;
    }
}

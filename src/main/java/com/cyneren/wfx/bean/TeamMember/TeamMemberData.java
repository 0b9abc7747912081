package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * One page of a team's members and how many the team has.
 */
public class TeamMemberData {

    /**
     * This is the team's total, so it can be larger than tm_arr's size.
     */
    public int member_count;
    public List<TeamMember> tm_arr;
}

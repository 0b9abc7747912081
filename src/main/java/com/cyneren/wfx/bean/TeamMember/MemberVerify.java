package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

/**
 * An application to join a team, as a manager reviews it: its id (the applying membership), the team and
 * who applies.
 */
public class MemberVerify implements Serializable {

    private static final long serialVersionUID = -1987613437146036312L;

    /**
     * id belongs to the membership being applied for, and the applicant is b_id.
     */
    public String id;
    public String team_id;
    public String b_id;
    public String nickname;
    public String avatar;
    public String status;
}

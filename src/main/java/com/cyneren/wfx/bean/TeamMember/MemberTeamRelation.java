package com.cyneren.wfx.bean.TeamMember;

/**
 * The user's relation to a team: the membership (tm), null when the user never joined.
 */
public class MemberTeamRelation {

    public TeamMember tm;

    public boolean isManagerOrOwner() {
        // A null tm counts as neither a manager nor an owner.
        return tm != null && tm.isManagerOrOwner();
    }
}

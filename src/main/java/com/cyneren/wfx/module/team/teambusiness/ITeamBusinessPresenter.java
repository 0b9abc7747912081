package com.cyneren.wfx.module.team.teambusiness;

import android.content.Context;

/**
 * What the team page asks of its presenter: load the team, and join it.
 */
public interface ITeamBusinessPresenter {

    /** Loads the team, the user's relation to it and its managers, and hands them to the view. */
    void sendRequestUpdateTeamInfo(Context context);

    /**
     * True only when the user is a manager or the owner; false while that is not known.
     */
    boolean isManagerOrOwner();

    /** The welcome panel's button: agree to an invitation, else choose how to apply. */
    void onApplyToJoinClick();

    /** Applies to join; a manager approves. */
    void startApplyToJoinTeam();

    /** Joins with the team's entry key. */
    void startApplyToJoinTeamByKey();
}

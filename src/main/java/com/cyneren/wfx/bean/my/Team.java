package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The teams the user has applied to join.
 */
public class Team {

    /**
     * Each entry has the same team fields as a team search hit.
     */
    public List<Teams.TeamArrEntity.OwnerEntity> team_arr;
}

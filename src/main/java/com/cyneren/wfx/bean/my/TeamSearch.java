package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * One page of teams found by name.
 */
public class TeamSearch {

    /**
     * Matches over all pages; team_arr holds only this page.
     */
    public int count;
    public List<Teams.TeamArrEntity.OwnerEntity> team_arr;
}

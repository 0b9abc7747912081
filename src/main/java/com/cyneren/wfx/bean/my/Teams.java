package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.dynamic.GlobalSearch;

import java.util.List;

/**
 * The user's teams, grouped: each entry of team_arr lists teams under one key (owner).
 */
public class Teams {

    public List<TeamArrEntity> team_arr;

    public static class TeamArrEntity {

        /**
         * Despite the name, each element is a team, not an owner; the owner is the group's key.
         */
        public List<OwnerEntity> owner;

        /**
         * A team as the team lists show it; the same fields as a team search hit.
         */
        public static class OwnerEntity extends GlobalSearch.TeamEntity.TeamArrEntity {
        }
    }
}

package com.cyneren.wfx.bean;

/**
 * A pinned post of a team.
 */
public class TeamPostTopList {

    /**
     * These are the ids of the post and of its poster; title is the text the pinned row shows.
     */
    public String posts_id;
    public String passport_id;
    public String b_id;
    public String title;
}

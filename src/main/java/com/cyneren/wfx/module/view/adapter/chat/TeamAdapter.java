package com.cyneren.wfx.module.view.adapter.chat;

import android.app.Activity;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.module.view.adapter.AvatarRowAdapter;

import java.util.List;

/**
 * Rows of team chat groups: the group's avatar and name, over the caller's list.
 */
public class TeamAdapter extends AvatarRowAdapter<TeamBean> {

    public TeamAdapter(List<TeamBean> list, Activity context) {
        super(context, list);
    }

    /**
     * The row takes the group's fields. AvatarRowAdapter builds it from these two values.
     */
    @Override
    protected String getAvatar(TeamBean team) {
        return team.getGroup_avatar();
    }

    @Override
    protected String getName(TeamBean team) {
        return team.getGroup_name();
    }
}

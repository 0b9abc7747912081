package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

/**
 * Rows of the team members a member search found: avatar, the name in the team (the nickname when
 * none is set) and the member's role.
 */
public class MemberSearchListAdapter extends AvatarRowAdapter<TeamMember> {

    public MemberSearchListAdapter(Activity context) {
        // Starts with no list; the first addAll creates one.
        super(context, null);
    }

    @Override
    protected String getAvatar(TeamMember member) {
        return member.avatar;
    }

    @Override
    protected String getName(TeamMember member) {
        return TextUtils.isEmpty(member.team_nickname) ? member.nickname : member.team_nickname;
    }

    @Override
    protected String getDesc(TeamMember member) {
        // The owner is checked first, so an owner who is also a manager shows as 团长; anyone else
        // gets no description line.
        if (member.is_owner == 1) {
            return "团长";
        } else if (member.isManager()) {
            return "管理员";
        }
        return null;
    }
}

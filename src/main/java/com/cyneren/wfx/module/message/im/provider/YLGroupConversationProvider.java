package com.cyneren.wfx.module.message.im.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ContactsDao;

import io.rong.imkit.widget.provider.ConversationProviderTag;
import io.rong.imkit.widget.provider.GroupConversationProvider;

/**
 * The conversation list row of a team's group chat: named and pictured by the team stored in the
 * local contacts, else as the IM kit knows the group.
 */
@ConversationProviderTag(conversationType = "group")
public class YLGroupConversationProvider extends GroupConversationProvider {

    @Override
    public String getTitle(String targetId) {
        // The local team lookup runs on every call. If there is no team or its name is empty, the
        // kit's own title is used.
        TeamBean team = ContactsDao.getInstance().findTeamByGroupId(targetId);
        if (team != null && !TextUtils.isEmpty(team.getGroup_name())) {
            return team.getGroup_name();
        }
        return super.getTitle(targetId);
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        // Same lookup for the picture; an empty avatar falls back to the kit's portrait.
        TeamBean team = ContactsDao.getInstance().findTeamByGroupId(targetId);
        if (team != null && !TextUtils.isEmpty(team.getGroup_avatar())) {
            return Utils.parseStr2Uri(team.getGroup_avatar());
        }
        return super.getPortraitUri(targetId);
    }
}

// Stands in for the RongCloud SDK: the default list row of a group conversation; the title is the
// group's name from the group info cache or provider, else the group id.
package io.rong.imkit.widget.provider;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;

@ConversationProviderTag(conversationType = "group")
public class GroupConversationProvider extends PrivateConversationProvider
{
    @Override
    public String getTitle(String targetId)
    {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
        return group == null || group.getName() == null ? targetId : group.getName();
    }

    @Override
    public Uri getPortraitUri(String targetId)
    {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
        return group == null ? null : group.getPortraitUri();
    }
}

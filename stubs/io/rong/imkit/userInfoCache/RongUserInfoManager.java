// Stands in for the RongCloud SDK: the user and group info cache. A miss asks the provider the app
// set on RongIM; its answer is cached when the app asked for caching. No group nicknames are kept
// (the app sets none), so a group user lookup finds nothing. A user info put in the cache is posted on
// the event bus, so the screens that show it can redraw.
package io.rong.imkit.userInfoCache;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager
{
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUsers;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheGroups;

    public static RongUserInfoManager getInstance()
    {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache)
    {
        userInfoProvider = provider;
        cacheUsers = cache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache)
    {
        groupInfoProvider = provider;
        cacheGroups = cache;
    }

    public UserInfo getUserInfo(String userId)
    {
        RongIM.UserInfoProvider provider;
        synchronized (this) {
            if (userId == null || users.containsKey(userId)) {
                return userId == null ? null : users.get(userId);
            }
            provider = userInfoProvider;
        }
        UserInfo user = provider == null ? null : provider.getUserInfo(userId);
        if (user != null && cacheUsers) {
            setUserInfo(user);
        }
        return user;
    }

    public Group getGroupInfo(String groupId)
    {
        RongIM.GroupInfoProvider provider;
        synchronized (this) {
            if (groupId == null || groups.containsKey(groupId)) {
                return groupId == null ? null : groups.get(groupId);
            }
            provider = groupInfoProvider;
        }
        Group group = provider == null ? null : provider.getGroupInfo(groupId);
        if (group != null && cacheGroups) {
            setGroupInfo(group);
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId)
    {
        return null;
    }

    public void setUserInfo(UserInfo user)
    {
        synchronized (this) {
            users.put(user.getUserId(), user);
        }
        EventBus.getDefault().post(user);
    }

    public synchronized void setGroupInfo(Group group)
    {
        groups.put(group.getId(), group);
    }
}

package com.cyneren.wfx.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Names and avatars of whoever a conversation is with (users, official accounts and team
 * groups), by id: kept in memory, stored in the app's preferences across starts, and handed to
 * the IM kit so its conversation screens show them. An entry is replaced only by data at least as
 * new as its own.
 */
public class ChatInfoCacheWarp {

    private static final String FILE_NAME = "chat_info_cache";
    /**
     * Static and shared by every caller. Each access goes through a synchronized method, directly
     * or through an overload that calls one.
     */
    private static final Map<String, Entry> cache = new HashMap<String, Entry>();
    /**
     * Null until initConfig runs. Writes before then reach memory and the IM kit only, and are
     * lost at restart.
     */
    private static SharedPreferences storage;

    /**
     * One stored entry.
     */
    public static class Entry {
        public String id;
        public String name;
        public String portraitUri;
        public long updatedAt;
        public boolean group;
    }

    /**
     * Loads the stored entries; call once at start, before the other methods.
     */
    public static synchronized void initConfig(Context context) {
        // The application context is taken so the stored preferences do not hold on to an
        // activity.
        storage = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Cleared first so a second call mirrors the stored file instead of merging with it.
        cache.clear();
        for (Map.Entry<String, ?> stored : storage.getAll().entrySet()) {
            // An entry that fails to parse is logged and skipped; the other entries still load.
            try {
                Entry entry = JSON.parseObject(String.valueOf(stored.getValue()), Entry.class);
                if (entry != null) {
                    cache.put(stored.getKey(), entry);
                }
            } catch (Exception e) {
                MLog.printStackTrace(e);
            }
        }
    }

    public static void addUserInfo(Context context, String userId, HttpUserInfoBean userInfo, boolean isGroup, long updatedAt) {
        if (userInfo == null) {
            return;
        }
        // A null bean does nothing. This overload takes isGroup before updatedAt; the one it calls
        // takes them the other way round.
        addUserInfo(context, userId, userInfo.getAvatar(), userInfo.getNickname(), updatedAt, isGroup);
    }

    public static synchronized void addUserInfo(Context context, String userId, String avatar, String name, long updatedAt, boolean isGroup) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Entry old = cache.get(userId);
        // Only strictly older data is dropped, so equal times overwrite. With 100 stored, 100
        // replaces the entry and 99 is ignored.
        if (old != null && old.updatedAt > updatedAt) {
            return;
        }
        Entry entry = new Entry();
        entry.id = userId;
        entry.name = name;
        entry.portraitUri = avatar;
        entry.updatedAt = updatedAt;
        entry.group = isGroup;
        cache.put(userId, entry);
        // apply() writes in the background; the memory copy is already current.
        if (storage != null) {
            storage.edit().putString(userId, JSON.toJSONString(entry)).apply();
        }
        // An empty or null avatar gives the IM kit a null portrait, not an empty Uri.
        Uri portrait = TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar);
        // Groups and users live in separate IM caches, so isGroup must match the kind of id.
        if (isGroup) {
            RongIM.getInstance().refreshGroupInfoCache(new Group(userId, name, portrait));
        } else {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, portrait));
        }
    }

    /**
     * Stores a team group under its group id.
     */
    public static void updatedTeamBean(Context context, TeamBean teamBean) {
        long updatedAt = 0;
        try {
            // A missing or unparsable time is logged and leaves 0. That fills an empty slot but
            // never replaces an entry with a later time.
            updatedAt = Long.parseLong(teamBean.getUpdated_at());
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        addUserInfo(context, teamBean.getId(), teamBean.getGroup_avatar(), teamBean.getGroup_name(), updatedAt, true);
    }

    /**
     * Null when nothing is cached for the id.
     */
    public static synchronized ChatUserInfo findUserInfoByUserId(Context context, String userId) {
        // A null id counts as nothing cached.
        Entry entry = userId == null ? null : cache.get(userId);
        if (entry == null) {
            return null;
        }
        // A fresh copy on each call, so changing it leaves the cache untouched.
        ChatUserInfo info = new ChatUserInfo();
        info.setId(entry.id);
        info.setName(entry.name);
        info.setPortraitUri(entry.portraitUri);
        return info;
    }

    public static synchronized void deleteChatUser(String userId) {
        if (userId == null) {
            return;
        }
        // Removed from memory and storage only; the IM kit's own cache is not told.
        cache.remove(userId);
        if (storage != null) {
            storage.edit().remove(userId).apply();
        }
    }
}

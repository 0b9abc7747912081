/*
 * Supplies the title and portrait for private-chat rows in the conversation list. It prefers the
 * app's chat user cache and falls back to the IM kit's own lookup.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;

import io.rong.imkit.widget.provider.ConversationProviderTag;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * The conversation list row of a private chat: named and pictured by the app's chat user cache,
 * else as the IM kit knows the user.
 */
@ConversationProviderTag(conversationType = "private")
public class YLPrivateConversationProvider extends PrivateConversationProvider {

    @Override
    public String getTitle(String targetId) {
        // A cache miss (null) or a cached entry with an empty name falls through to the kit's
        // title, so an empty cached name is never shown.
        ChatUserInfo info = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), targetId);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return super.getTitle(targetId);
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        ChatUserInfo info = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), targetId);
        // The cached portrait is stored as a string and becomes a Uri only when it is non-empty;
        // otherwise the kit's portrait is used.
        if (info != null && !TextUtils.isEmpty(info.getPortraitUri())) {
            return Utils.parseStr2Uri(info.getPortraitUri());
        }
        return super.getPortraitUri(targetId);
    }
}

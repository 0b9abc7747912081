package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;

/**
 * Applies a profile change that arrived as a profile notification message.
 */
public class MemberUserInfoUpdateLogic {

    /**
     * Stores the changed name and avatar in the chat info cache (which refreshes the IM user
     * cache), and in the login's own profile when it is the user's own shop.
     */
    public void updatedMemberUserInfo(HttpUserInfoBean userInfo) {
        // Without a b_id the change cannot be keyed to anyone, so nothing is stored.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getB_id())) {
            return;
        }
        // The chat cache is updated for every user, together with updated_at. The login's own
        // profile is changed only below.
        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), userInfo.getB_id(), userInfo, false, userInfo.getUpdated_at());
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Only a change to the logged-in shop touches the stored nick name and avatar.
        if (userInfo.getB_id().equals(preferenceUtil.getShopId())) {
            // Empty values keep the stored ones instead of clearing them.
            if (!TextUtils.isEmpty(userInfo.getNickname()))
                preferenceUtil.setNickName(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getAvatar()))
                preferenceUtil.setAvatar(userInfo.getAvatar());
        }
    }
}

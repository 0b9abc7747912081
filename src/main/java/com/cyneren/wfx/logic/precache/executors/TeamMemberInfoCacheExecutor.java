/*
 * Fetches one team member's info for the team_id and shop_id in the bundle, stores it in the
 * temporary team member cache and announces it with a RequestTeamMemberEvent.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestTeamMemberEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TeamMemberInfoCacheExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {

        String teamId = bundle.getString("team_id");
        String shop_id = bundle.getString("shop_id");
        // Both ids are required; if either is missing or empty, no request is made and no event is
        // posted.
        if (TextUtils.isEmpty(teamId) || TextUtils.isEmpty(shop_id)) {
            return;
        }
        NetworkRepository.requestMemberInfo(shop_id, teamId, 0, new BaseHttpCallBack<TeamMember>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(TeamMember response) {
                super.onResponse(response);
                if (response != null) {

                    /**
                     * 写到第一级缓存里面去
                     */
                    TempTeamMemberInfoCacheWarp.addTeamMemberToMember(JalvadorApplication.getInstance(), response);

                    EventBus.getDefault().post(new RequestTeamMemberEvent(response));
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}

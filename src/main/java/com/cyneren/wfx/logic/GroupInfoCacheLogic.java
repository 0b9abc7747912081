/*
 * Fetches the team groups that changed since the stored last-updated time, applies each change to
 * the local contacts store, the chat cache and the IM conversation list, and then reports
 * completion with a CacheGroupEvent. execute reads the caller's identification and the stored
 * timestamp and starts the request. The callback's parseNetworkResponse pulls out "data" and hands
 * it to saveMyTeamGroups, so the local store is updated while the response is still being parsed.
 * The two fields carry state from execute into that later work: the timestamp is raised while
 * groups are processed, and the identification is echoed back in every event.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.comm.event.RefreshConversationsEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoCacheLogic implements CacheExecutor {
    public static final String GROUP_CACHE_TYPE = "group_cache_type";
    /**
     * Running high-water mark that starts at the stored value and is raised by each group's
     * updated_at. It is written back to preferences only after every group has been processed.
     */
    private long last_updated_at;
    /**
     * Copied from the bundle. It is returned in each CacheGroupEvent so that listeners can tell
     * which sync finished, and the value 1006 suppresses some of those events.
     */
    private int identification;

    @Override
    public void execute(Bundle bundle) {
        identification = bundle.getInt(GROUP_CACHE_TYPE);
        long group_last_updated_at = PreferenceUtil.getInstance().getMyGroupLastUpdatedAt();
        last_updated_at = group_last_updated_at;
        // Zero or a negative stored value means no sync has happened yet. That value is also sent
        // as the since-time.
        boolean isFirstSync = last_updated_at <= 0;
        NetworkRepository.requestTeamGroupIncr(PreferenceUtil.getInstance().getShopId(), group_last_updated_at
                , isFirstSync, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The error path posts the event even for 1006, so a listener waiting for it, such
                // as LoadGroupInfoLogic, is not left registered.
                EventBus.getDefault().post(new CacheGroupEvent(identification));
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // Parses the wrapper with fastjson and keeps only the "data" field as a raw
                // string. saveMyTeamGroups applies it before anything returns, and onResponse adds
                // no further handling.
                String data = JSON.parseObject(response.responseStr).getString("data");
                saveMyTeamGroups(data);
                return data;
            }
        });

    }

    @Override
    public void destroy() {

    }
    /**
     * An empty data posts the event (except for 1006) and saves nothing; a missing team_group_arr
     * or failed parse returns early but the finally block still posts.
     */
    private void saveMyTeamGroups(String data) {
        if (!TextUtils.isEmpty(data)) {
            int teamSize = 0;
            try {
                JSONArray jsonArray = new JSONObject(data).optJSONArray("team_group_arr");
                if (jsonArray == null) {
                    return;
                }
                MLog.e("GroupInfoCacheLogic","saveMyTeamGroups 成功解析 team_group_arr");
                List<TeamBean> tempTeams = JSON.parseArray(jsonArray.toString(), TeamBean.class);
                if(tempTeams == null){
                    return;
                }
                // teamSize stays 0 after an early return or a parse exception, so the 1006 check
                // in finally treats those cases as fewer than two groups.
                teamSize = tempTeams.size() ;
                ContactsDao contactsDao = ContactsDao.getInstance();
                for (TeamBean teamBean : tempTeams) {
                    // Keeps the largest timestamp seen. For example, a stored 100 with groups at
                    // 150 and 120 ends at 150.
                    long updated_at = Utils.str2Long(teamBean.getUpdated_at());
                    if (last_updated_at < updated_at) {
                        last_updated_at = updated_at;
                    }
                    // A group is dropped when its status is "delete", or when my_status is set to
                    // anything other than "success". A null or empty my_status counts as a member.
                    if ("delete".equals(teamBean.getStatus()) || (!"success".equals(teamBean.getMy_status()) && !TextUtils.isEmpty(teamBean.getMy_status()))) {
                        // Removal takes three steps: the chat cache entry keyed by team_id, the
                        // database row keyed by id, and the GROUP conversation keyed by id. The
                        // conversation list is refreshed only if the IM removal succeeds.
                        ChatInfoCacheWarp.deleteChatUser(teamBean.getTeam_id());
                        contactsDao.removeTeamByGroupId(teamBean.getId());
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, teamBean.getId(), new RongIMClient.ResultCallback<Boolean>(){
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                EventBus.getDefault().post(new RefreshConversationsEvent());
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        // Skipping here keeps removed groups from being saved back in the lines
                        // below.
                        continue;
                    }
                    contactsDao.saveTeamBean(teamBean);
                    ChatInfoCacheWarp.updatedTeamBean(JalvadorApplication.getInstance(), teamBean);
                }
                // An exception, or the early returns, skip this write. The next sync then asks
                // again from the old timestamp, so no change is lost.
                PreferenceUtil.getInstance().setMyGroupLastUpdatedAt(last_updated_at);
            } catch (Exception e) {
                MLog.printStackTrace(e);
            } finally {
                // contacts requests with fewer than two groups don't notify
                if (!(identification == 1006 && teamSize < 2)) {
                    // Runs after the early returns as well, so every non-empty response reaches
                    // this check.
                    EventBus.getDefault().post(new CacheGroupEvent(identification));
                }
            }
        } else if (identification != 1006) {
            EventBus.getDefault().post(new CacheGroupEvent(identification));
        }
    }
}

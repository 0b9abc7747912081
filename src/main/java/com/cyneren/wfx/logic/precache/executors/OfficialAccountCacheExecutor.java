/*
 * Synchronizes the official accounts list with the server and keeps it as a JSON string in
 * preferences. execute sends a full or incremental request depending on the stored server update
 * time. The data field of the response is merged inside parseNetworkResponse by saveResponse,
 * which also adds or deletes chat user entries. Every outcome, including a failed request, ends
 * with a RequestOfficialAccountSuccessEvent, so subscribers get a completion signal rather than
 * proof of success.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestOfficialAccountSuccessEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialAccountCacheExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle bundle) {

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long timestamp = preferenceUtil.getOfficialAccountUpdatedTime();
        // A stored time of zero or less, as after a response without updated_at, requests the full
        // list; any other value requests only the changes since that time.
        boolean isFullSync = timestamp <= 0;
        // The local attempt time is recorded before the request is sent, whether or not the
        // request succeeds.
        preferenceUtil.setOfficialAccountLocalUpdatedTime(System.currentTimeMillis());
        NetworkRepository.requestOfficialAccountList(isFullSync, timestamp, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The same event as on success is posted, so anything waiting for the list is
                // released even on failure.
                EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // Parsing and caching happen here, before onResponse, and onResponse receives only
                // the extracted data string.
                String json = JSON.parseObject(response.responseStr).getString("data");
                saveResponse(json);
                return json;
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * 缓存信息
     */
    private void saveResponse(String json) {
        // An empty payload returns before the try block, so the success event is posted here.
        if (TextUtils.isEmpty(json)) {
            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("official_accounts");
            // optLong yields 0 when updated_at is missing. Because this value is stored before any
            // other check, the next execute then does a full sync.
            long officialAccountUpdatedAt = jsonObject.optLong("updated_at");
            PreferenceUtil.getInstance().setOfficialAccountUpdatedTime(officialAccountUpdatedAt);
            // Without an official_accounts array the method returns early. The finally block still
            // posts the event, but the stored list is not rewritten.
            if (jsonArray == null) {
                return;
            }
            String oldJson = PreferenceUtil.getInstance().getOfficialAccountsJson();
            List<OfficialAccountBean> oldList = null;
            if (!TextUtils.isEmpty(oldJson)) {
                oldList = JSON.parseArray(oldJson, OfficialAccountBean.class);
            }
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            // oldList is never null here, so the branch depends only on whether the cache holds
            // any accounts.
            if (oldList != null && oldList.size() > 0) {
                //目前缓存中有公众号列表
                List<OfficialAccountBean> incrList = JSON.parseArray(jsonArray.toString(), OfficialAccountBean.class);
                if (incrList == null) {
                    return;
                }
                //首先移除缓存中的已关注但现在取消关注的
                Iterator<OfficialAccountBean> oldListIterator = oldList.iterator();
                while (oldListIterator.hasNext()) {
                    OfficialAccountBean oldItem = oldListIterator.next();
                    Iterator<OfficialAccountBean> incrListIterator = incrList.iterator();
                    while (incrListIterator.hasNext()) {
                        OfficialAccountBean incrItem = incrListIterator.next();
                        if (oldItem.getUserId().equals(incrItem.getUserId())) {
                            if (incrItem.getDisable() == 1 || "unfollowed".equals(incrItem.getFollow_status())) {
                                oldListIterator.remove();
                                ChatInfoCacheWarp.deleteChatUser(incrItem.getUserId());
                                break;
                            }
                        }
                    }
                }

                //然后增量添加
                Iterator<OfficialAccountBean> incrItemIterator = incrList.iterator();
                while (incrItemIterator.hasNext()) {
                    OfficialAccountBean incrItem = incrItemIterator.next();
                    if (incrItem.getDisable() == 1 || "unfollowed".equals(incrItem.getFollow_status())) {
                        continue;
                    }

                    int pos = findById(oldList, incrItem.getUserId());
                    if (pos != -1) {
                        oldList.set(pos, incrItem);
                    } else {
                        oldList.add(incrItem);
                    }
                    //保存用户信息
                    ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), incrItem.getUserId(), incrItem.getAccount_avatar()
                            , incrItem.getAccount_name(), System.currentTimeMillis(), false);
                }
            } else {
                //缓存中无列表
                oldList = JSON.parseArray(jsonArray.toString(), OfficialAccountBean.class);
                if (oldList == null) {
                    return;
                }
                Iterator<OfficialAccountBean> oldListIterator = oldList.iterator();
                while (oldListIterator.hasNext()) {
                    OfficialAccountBean oldItem = oldListIterator.next();
                    if (oldItem.getDisable() == 1 || "unfollowed".equals(oldItem.getFollow_status())) {
                        oldListIterator.remove();
                        ChatInfoCacheWarp.deleteChatUser(oldItem.getUserId());
                    } else {
                        //保存用户信息
                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), oldItem.getUserId(), oldItem.getAccount_avatar()
                                , oldItem.getAccount_name(), System.currentTimeMillis(), false);
                    }
                }
            }
            PreferenceUtil.getInstance().setOfficialAccountsJson(JSON.toJSONString(oldList));
        } catch (Exception e) {
            // Any failure is only logged. The stored list keeps its previous value, but updated_at
            // may already have been saved.
            MLog.printStackTrace(e);
        } finally {
            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
        }

    }

    /**
     * Linear search that returns the index of the first account whose user id equals user_id, or
     * -1 when none matches or the list is null. user_id itself must not be null.
     */
    private int findById(List<OfficialAccountBean> officialAccountBeans, String user_id) {
        int pos = -1;
        int i = 0;
        if (officialAccountBeans != null) {
            for (OfficialAccountBean item : officialAccountBeans) {
                if (user_id.equals(item.getUserId())) {
                    pos = i;
                    break;
                }
                i++;
            }
        }
        return pos;
    }
}

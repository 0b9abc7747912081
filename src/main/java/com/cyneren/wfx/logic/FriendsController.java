/*
 * Loads the shop's friend list and stores it in ContactsDao and ChatInfoCacheWarp, loading
 * incrementally from the last stored update time or in full when none is stored. execute issues
 * the request, and saveFriends runs inside parseNetworkResponse; the class also works as an
 * IDataResponse whose success path calls the same saveFriends. Completion is signalled by posting
 * a CacheFriendEvent carrying identification, which is also posted on errors. Only identification
 * 1005 actually saves friends; other values just post the event.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.CacheFriendEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FriendsController implements IDataResponse , CacheExecutor {

    public static final String FRIENDCACHE_TYPE = "friendcache_type";
    /**
     * Taken from the bundle in execute, where a missing key gives 0; it decides whether
     * saveFriends stores data and is returned in each CacheFriendEvent.
     */
    private long identification;

    public FriendsController() {
    }

    /**
     * Newest to_userinfo update time seen; loaded from preferences in execute, raised while saving
     * and written back afterwards.
     */
    private long last_update_at;

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        // If saving throws, the event is still posted so listeners are not left waiting.
        try {
            saveFriends(response);
        }catch (Exception e){
            MLog.printStackTrace(e);
            EventBus.getDefault().post(new CacheFriendEvent(identification));
        }

    }

    private void saveFriends(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject data = jsonObject.getJSONObject("data");
        // For identification 1005 the newest to_userinfo time seen is stored once the friends are
        // saved.
        List<ContactBean> tempFriends = JSON.parseArray(data.getString("mr_arr"), ContactBean.class);
        // A null mr_arr with identification 1005 posts no event at all; any other identification
        // posts the event without saving anything.
        if (tempFriends == null && identification != 1005L){
            EventBus.getDefault().post(new CacheFriendEvent(identification));
        }else if (tempFriends != null){
            if (identification != 1005L){
                EventBus.getDefault().post(new CacheFriendEvent(identification));
            }else {
                // The count decides in the finally block whether 1005 posts an event: a list of 2
                // or more friends does, while 0 or 1 friends are saved but post nothing.
                int count = tempFriends.size();
                try {
                    ContactsDao contactsDao = ContactsDao.getInstance();
                    for (ContactBean bean : tempFriends) {
                        // Entries without to_userinfo are skipped entirely and do not move the
                        // update time.
                        if (bean.getTo_userinfo() != null){
                            // The time is raised before the stranger check, so a stranger still
                            // advances it.
                            if (bean.getTo_userinfo().getUpdated_at() > last_update_at)
                                last_update_at = bean.getTo_userinfo().getUpdated_at();
                            // A friend whose status is stranger is deleted from ContactsDao and
                            // from the chat cache instead of being saved.
                            if ("stranger".equals(bean.getFriend_status())) {
                                contactsDao.removeFriendById(bean.getTo_b_id());
                                ChatInfoCacheWarp.deleteChatUser(bean.getTo_b_id());
                                continue;
                            }
                            contactsDao.saveContact(bean);
                            HttpUserInfoBean userInfoEntity = bean.getTo_userinfo();
                            if (userInfoEntity != null)
                                ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), bean.getTo_b_id(), userInfoEntity,false,userInfoEntity.getUpdated_at());
                        }
                    }
                    // Reached only if the loop finishes; an exception while saving leaves the
                    // stored time unchanged.
                    PreferenceUtil.getInstance().setFriendLastUpdateTime(last_update_at);
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }finally {
                    if (identification != 1005L || count >= 2)
                        EventBus.getDefault().post(new CacheFriendEvent(getIdentification()));
                }
            }
        }
    }

    public long getIdentification() {
        return identification;
    }

    public FriendsController setIdentification(long identification) {
        this.identification = identification;
        return this;
    }

    @Override
    public void onResponseFail(String error_code, int connectionId, String responseStr) {
        EventBus.getDefault().post(new CacheFriendEvent(identification));
    }



    @Override
    public void execute(Bundle bundle) {
        identification = bundle.getInt(FRIENDCACHE_TYPE);
        last_update_at = PreferenceUtil.getInstance().getFriendLastUpdateTime();
        // A stored time of 0 requests the full list; otherwise the request carries last_update_at
        // for an incremental load.
        boolean isFull = last_update_at == 0;
        SortBean sortBean = new SortBean();
        sortBean.setItem("updated_at");
        sortBean.setOrder("asc");
        NetworkRepository.requestMyFriends(PreferenceUtil.getInstance().getShopId(), null,sortBean,"to_userinfo", isFull,last_update_at, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                EventBus.getDefault().post(new CacheFriendEvent(identification));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // Saving happens here, before the base parsing; an exception from saveFriends
                // leaves this method before super is called.
                saveFriends(response.responseStr);
                return super.parseNetworkResponse(response);
            }
        });
    }

    @Override
    public void destroy() {

    }
}

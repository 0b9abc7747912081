/*
 * Resolves a group id to a TeamBean from the local store and hands the result to OnResult. When
 * the group is missing and a refresh is requested, it runs a GroupInfoCacheLogic sync with
 * identification 1000, listens on EventBus for that sync's CacheGroupEvent, and then repeats the
 * lookup once without refresh. groupId is kept so that the retry uses the same id.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action1;

public class LoadGroupInfoLogic{
    public interface OnResult{
        void onResult(TeamBean teamBean);
    }
    private OnResult onResult;
    private String groupId;

    public LoadGroupInfoLogic(OnResult onResult){
        this.onResult = onResult;
    }

    public String getGroupId() {
        return groupId;
    }

    public LoadGroupInfoLogic setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * start overwrites groupId, so the retry in onEventMainThread looks up the most recently
     * started id.
     */
    public void start(String groupId, boolean refresh){
        this.groupId = groupId;
        Observable<TeamBean> observable = ContactsDao.getInstance().asyncFindTeamByGroupId(groupId);
        observable.subscribe(getGroupInfoCallback(refresh));
    }

    private Action1 getGroupInfoCallback(final boolean refresh){
        return new Action1() {
            @Override
            public void call(Object o) {
                TeamBean teamInfo = (TeamBean)o;
                // Three outcomes are possible. Not found without refresh reports null. Found
                // reports the team and saves it back. Not found with refresh starts a sync and
                // reports nothing yet.
                if(teamInfo == null && !refresh){
                    if(onResult != null){
                        onResult.onResult(null);
                    }
                    return;
                }
                if(teamInfo != null){
                    if(onResult != null){
                        onResult.onResult(teamInfo);
                    }
                    ContactsDao.getInstance().saveTeamBean(teamInfo);
                    return;
                }
                if(refresh){
                    requestChatGroups();
                }
            }
        };
    }

    private void requestChatGroups() {
        Bundle b = new Bundle();
        b.putInt(GroupInfoCacheLogic.GROUP_CACHE_TYPE, 1000);
        // Registered only while its own sync runs, and unregistered when the 1000 sync event
        // arrives.
        EventBus.getDefault().register(this);
        new GroupInfoCacheLogic().execute(b);
    }

    @Subscribe
    public void onEventMainThread(CacheGroupEvent cacheGroupEvent) {
        // Other syncs post the same event type, so only 1000 ends the wait. The retry passes
        // refresh=false, which means a second miss reports null instead of syncing again.
        if(cacheGroupEvent.identification == 1000){
            EventBus.getDefault().unregister(this);
            start(getGroupId(), false);
        }
    }

}

/*
 * Shows the current shop's incoming friend applications in a pull-to-refresh list, 20 per page,
 * sorted by applied_at descending. Both onResume and a pull-up call requestApplyInfos, which sends
 * the shared limitBean and sortBean through FriendRequestController. The reply comes back in
 * onResponseSuccess, where the 7003 branch appends the parsed items and moves the offset to the
 * list size. Approving through the adapter callback marks the item at once and sends the request.
 * The 2131 branch then rewinds paging with restData, caches the applicant's user info and starts a
 * FriendsController task.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.FriendApplyListAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFriendApplyListActivity extends BaseActivity implements FriendApplyListAdapter.ApproveApplyCallback, AdapterView.OnItemClickListener {
    private PullToRefreshListView lv_friend_apply_list;
    /**
     * The adapter was built with this list, and it is only cleared or appended in place, so the
     * adapter keeps showing its current contents.
     */
    private List<FriendApplyBean> friendApplyBeanList = new ArrayList<>();
    private FriendApplyListAdapter friendApplyListAdapter;
    private FriendRequestController friendRequestController;

    /**
     * Holds the item most recently passed to onApproveApply; it is read again when the 2131 reply
     * arrives to cache that applicant's user info.
     */
    private FriendApplyBean friendApplyBean;

    private LimitBean limitBean = new LimitBean();
    SortBean sortBean;

    /**
     * Set by restData; the next 7003 reply clears friendApplyBeanList before appending and then
     * resets this flag.
     */
    private boolean resetData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lv_friend_apply_list = (PullToRefreshListView) findViewById(R.id.lv_friend_apply_list);
        // Only pulling up at the end of the list triggers onRefresh, so the gesture loads the page
        // after the current offset.
        lv_friend_apply_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        friendApplyListAdapter = new FriendApplyListAdapter(this, friendApplyBeanList);
        lv_friend_apply_list.setAdapter(friendApplyListAdapter);

        friendRequestController = new FriendRequestController(this);

        // Paging starts at offset 0 with pages of 20, and onResponseSuccess moves the offset after
        // each list reply.
        limitBean.setLimit(20);
        limitBean.setOffset(0);

        sortBean = new SortBean();
        sortBean.setItem("applied_at");
        sortBean.setOrder("desc");

        setTitleRes(R.string.str_title_friend_apply);

        friendApplyListAdapter.setApproveApplyCallback(this);
        lv_friend_apply_list.setOnItemClickListener(this);

        lv_friend_apply_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestApplyInfos();
            }
        });

        // Opening this screen zeroes the friend-apply counter held in DataSource.
        DataSource.setFriendApplyCount(0L);

        Intent intent = getIntent();
        if (intent != null) {
            String targetId = intent.getStringExtra("targetId");
            String conversationType = intent.getStringExtra("conversationType");
            Conversation.ConversationType conversationType1 = null;
            if (!TextUtils.isEmpty(conversationType)) {
                // The conversationType extra is a JSON string parsed into the enum; an absent or
                // empty extra leaves it null.
                conversationType1 = JSON.parseObject(conversationType, Conversation.ConversationType.class);
            }
            if (!TextUtils.isEmpty(targetId) && conversationType1 != null){

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row opens nothing; it only rewinds paging so that the next list reply replaces
        // the list instead of extending it.
        restData();
    }

    @Override
    public void onApproveApply(FriendApplyBean friendApplyBean) {
        if (null != friendApplyBean) {
            showLoadingDialog("");
            this.friendApplyBean = friendApplyBean;
            // The item is marked approved and redrawn before the server answers; a failed reply
            // only hides the dialog and shows the server message.
            friendApplyBean.setStatus("approve");
            friendApplyListAdapter.notifyDataSetChanged();
            friendRequestController.approveFriend(friendApplyBean.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume with the current offset, so unless restData ran first it
        // appends the page after the items already shown.
        requestApplyInfos();
    }

    private void requestApplyInfos() {
        friendRequestController.getMyFriendApplyList(PreferenceUtil.getInstance().getShopId(), limitBean, sortBean);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();
        switch (connectionId) {
            case 2131:
                // restData only rewinds paging here and sends no new request, so the list is
                // reloaded on the next resume or pull.
                restData();
                // This depends on friendApplyBean having been stored by onApproveApply before this
                // reply arrives.
                ChatInfoCacheWarp.addUserInfo(this, friendApplyBean.getFrom_b_id(), friendApplyBean.getFrom_userinfo(), false, friendApplyBean.getFrom_userinfo().getUpdated_at());
                Bundle b = new Bundle();
                b.putInt("friendcache_type", 1003);
                FriendsController friendsController = new FriendsController();
                friendsController.execute(b);
                break;
            case 7003:
                // The list is cleared before parsing, so a reset drops the old items even if the
                // response then fails to parse.
                if (resetData) {
                    friendApplyBeanList.clear();
                    resetData = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.optInt("count");
                    // Items come under the mrl_arr key; a missing key gives an empty string, and
                    // nothing is appended.
                    String ml_arr = jsonObject.optString("mrl_arr");
                    List<FriendApplyBean> tmpFriendApplyBeans = null;
                    if (!TextUtils.isEmpty(ml_arr)) {
                        tmpFriendApplyBeans = JSON.parseArray(ml_arr, FriendApplyBean.class);
                    }
                    if (null != tmpFriendApplyBeans) {
                        friendApplyBeanList.addAll(tmpFriendApplyBeans);
                    }
                    // The offset follows the number of items held: after a first reply of 20 items
                    // it becomes 20, and the next request starts there.
                    limitBean.setOffset(friendApplyBeanList.size());
                    if (count > limitBean.getLimit()) {
                    }
                    friendApplyListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void restData() {
        limitBean.setOffset(0);
        resetData = true;
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_friend_apply_list;
    }

}

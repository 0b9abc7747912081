/*
 * Shows the messages of one chat conversation in a pull-to-refresh list. By default this is the
 * SYSTEM type with target "ylplatfrom", and intent extras can override both. History is loaded in
 * pages of `limit` through the Rong client, and live messages come from the Rong event bus; both
 * go into messageList, which is re-sorted with MessageComparator before the adapter is notified.
 * Tapping a message routes on its content: apply info, tip commands, notices by extra type,
 * bridgesdk actions, or team kicks and quits. A group application takes two network steps: the
 * team relation request (3160), then the verify detail request (7004), whose result opens the
 * applying-info screen.
 */
package com.cyneren.wfx.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.bean.message.NoticeBean;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.comparator.MessageComparator;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.message.YLHelperAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YLHelperActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, YLHelperAdapter.IMessageClickListener {
    /**
     * Holds live messages that arrive while messageList is null. After each successful history
     * load, updateCacheList merges them into messageList and clears this list.
     */
    private List<YlHelperMsgBean> cacheMessageList = new ArrayList<>();
    private TeamInfoController teamInfoController;
    private YLHelperAdapter mAdapter;
    private PullToRefreshListView lv_list;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Page size for history requests. A page shorter than this turns pull-to-refresh off.
     */
    int limit = 4;
    private List<YlHelperMsgBean> messageList = new ArrayList<>();

    /**
     * apply_id and member_id carry state between the group-application steps: apply_id is set when
     * the message is tapped, and member_id is set from the 3160 response and passed on after the
     * 7004 response.
     */
    private String apply_id;
    private String member_id;
    private MemberInfoRequestController memberInfoRequestController = null;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults are set before getDataByBundle so that intent extras can replace them.
        conversationType = Conversation.ConversationType.SYSTEM;
        targetId = "ylplatfrom";
        getDataByBundle();
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        tv_bar_title.setText(R.string.yl_helper);
        tv_bar_right_title.setVisibility(View.GONE);
        teamInfoController = new TeamInfoController(this);
        memberInfoRequestController = new MemberInfoRequestController(this);
        // Title and avatar come from cached user info for the target. Without it, the
        // string-resource title stays and the adapter gets an empty portrait URI.
        ChatUserInfo chatUserInfo = ChatInfoCacheWarp.findUserInfoByUserId(this, targetId);
        String portraitUri = "";
        if (chatUserInfo != null) {
            setTitleRes(chatUserInfo.getName());
            portraitUri = chatUserInfo.getPortraitUri();
        }
        mAdapter = new YLHelperAdapter(this, messageList, portraitUri);
        mAdapter.setiMessageClickListener(this);
        // Passing -1 as the oldest message id asks for the newest page. The result arrives in
        // resultCallback, which uses lv_list and mAdapter.
        requestHistoryMessage(-1);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnRefreshListener(this);
        // Registers the onEventMainThread handlers below. onDestroy unregisters them.
        RongContext.getInstance().getEventBus().register(this);

    }

    @Override
    public void onMessageClick(final YlHelperMsgBean ylHelperMsgBean) {
        // Apply info takes precedence over the command bean. Among commands, a tip with an
        // operated id wins, then notices. For any other category, both the bridgesdk check and the
        // team check run.
        final ApplyInfo applyInfo = ylHelperMsgBean.getApplyInfo();
        if (applyInfo != null) {
            processGroupInvite(applyInfo);
        } else {
            final CommandBean commandBean = ylHelperMsgBean.getCommandBean();
            if (commandBean != null) {
                if (commandBean.isTip() && !TextUtils.isEmpty(commandBean.getOperatedId())) {
                    UiHelper.startIndexDetail(YLHelperActivity.this, commandBean.getOperatedId(), commandBean.getOwnerId());
                } else if (commandBean.getCategroy().equals("notice")) {
                    final NoticeBean noticeBean = commandBean.getNoticeBean();
                    if (noticeBean != null) {
                        if ("product".equals(noticeBean.getExtra_msg_type())) {
                            UiHelper.startProductDetail(this, noticeBean.getExtra_msg_value());
                        } else if ("level".equals(noticeBean.getExtra_msg_type())) {
                            UiHelper.startSupplierTeamHostActivityBySupplierId(this, noticeBean.getExtra_msg_value());
                        } else if ("supplier_trade".equals(noticeBean.getExtra_msg_type())) {
                            UiHelper.startOrderDetail(this, noticeBean.getExtra_msg_value());
                        } else if ("supplier_trade_refund".equals(noticeBean.getExtra_msg_type())) {
                            UiHelper.startOrderDetail(this, noticeBean.getExtra_msg_value());
                        } else if ("supplier_new_product_daily".equals(noticeBean.getExtra_msg_type())) {
                            // For daily new-product notices, the global go-to-shop flag is set,
                            // and the main screen is started with CLEAR_TOP, removing activities
                            // above it.
                            Intent intent = UiHelper.getMainIntent(this);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            DataSource.setGoToShop(true);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (commandBean.getCategroy().equals("bridgesdk")) {
                        // extra is JSON whose action_type and action_param go to
                        // WebViewProcessHelper; missing keys become empty strings through
                        // optString, and malformed JSON is only printed.
                        final String extra = commandBean.getExtra();
                        if (TextUtils.isEmpty(extra)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            String url = jsonObject.optString("action_type");
                            String action_param = jsonObject.optString("action_param");
                            WebViewProcessHelper.processUrl(this, url, action_param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Opens the team page only when the team was not dismissed and this member was
                    // kicked or quit.
                    if (commandBean.getCategroy().equals("team") && !commandBean.isDismiss() && (commandBean.isKicked() || commandBean.isQuitedTeam())) {
                        UiHelper.startTeamBusinessPage(this, "", "", commandBean.getOwnerId());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongContext.getInstance().getEventBus().unregister(this);
    }

    private void processGroupInvite(ApplyInfo applyInfo) {
        // Three cases: a refusal opens the team page, an admin-side application starts the async
        // relation check, and anything else opens the team business screen for a result with
        // request code 0.
        if (applyInfo.isGroupRefuse()) {
            //拒绝进行跳转
            UiHelper.startTeamBusinessPage(this, "", "", applyInfo.getTeamid());
        } else if (applyInfo.isGroupApply()) {
            //管理员处理
            apply_id = applyInfo.getApply_id();
            memberInfoRequestController.requestMemberTeamRelation(applyInfo.getTeamid(), PreferenceUtil.getInstance().getShopId());
        } else {
            UiHelper.startTeamBusinessActivityForResult(this, applyInfo.getTeamid(), true, applyInfo.isFromManger(), applyInfo.getApply_id(), applyInfo.getSourceUserInfo().getUserId(), 0);
        }
    }

    @Override
    public void onResponseSuccess(int controllerId, String responseStr) {
        super.onResponseSuccess(controllerId, responseStr);
        switch (controllerId) {
            // Second step: the verify detail fetched for apply_id opens the applying-info screen
            // together with member_id.
            case 7004:
                MemberVerify memberVerify = JSON.parseObject(responseStr, MemberVerify.class);
                UiHelper.startApplyingInfoActivity(this, memberVerify, member_id);
                break;
            // First step: a missing relation, or a status other than "success", hides the loading
            // dialog and shows the invalid-invitation toast. Otherwise member_id is kept and the
            // verify detail is requested.
            case 3160:
                MemberTeamRelation memberTeamRelation = JSON.parseObject(responseStr, MemberTeamRelation.class);
                if (memberTeamRelation.tm == null) {
                    hideLoadingDialog();
                    showToast("邀请已失效");
                    return;
                }
                if ("success".equals(memberTeamRelation.tm.getStatus())) {
                    member_id = memberTeamRelation.tm.getId();
                    teamInfoController.requestMemberVifyDetail(apply_id);
                } else {
                    hideLoadingDialog();
                    showToast("邀请已失效");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Unwraps the receive event and handles it like a directly posted message.
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        onEventMainThread(event.getMessage());
    }

    public void onEventMainThread(io.rong.imlib.model.Message message) {
        // Only messages for this activity's target and conversation type are shown; all others are
        // ignored.
        if (message.getTargetId().equals(targetId)&&message.getConversationType()==conversationType) {
            YlHelperMsgBean chatMessage = YlHelperMsgBean.valueOf(message);
            if (messageList == null) {
                cacheMessageList.add(chatMessage);
            } else {
                updateList(chatMessage);
                Collections.sort(messageList, new MessageComparator());
                mAdapter.notifyDataSetChanged();
                // The scroll is queued on the main handler rather than called directly, so it runs
                // on a later pass of the message loop, after the data change.
                mainHandle.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Built during field initialisation, so it uses the creating thread's looper. Every message it
     * receives, whatever its code, scrolls to the bottom.
     */
    Handler mainHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            scrollToBottom();
            return false;
        }
    });

    private void scrollToBottom() {
        if (lv_list == null || mAdapter == null) {
            return;
        }
        // Selects the last row. With an empty adapter this passes -1.
        lv_list.getRefreshableView().setSelection(mAdapter.getCount() - 1);
    }

    /**
     * 插入list对应位置需求
     */
    private void updateList(YlHelperMsgBean chatMessage) {
        // Locks on the list object, so history merging and live updates do not interleave here.
        synchronized (messageList) {
            // Messages are matched by message id. A repeat does not add a second row; it only
            // copies the new received and sent status onto the existing entry.
            YlHelperMsgBean oldMessage = listContainsMessage(chatMessage);
            io.rong.imlib.model.Message.ReceivedStatus receivedStatus = chatMessage.getMessage().getReceivedStatus();
            if (oldMessage == null) {    // 该消息还未在列表中
                // 更改接收的状态
                chatMessage.getMessage().setReceivedStatus(receivedStatus);
                // 将消息加入到列表中
                messageList.add(chatMessage);
            } else if (oldMessage != null) {
                io.rong.imlib.model.Message.SentStatus sentStatus = chatMessage.getMessage().getSentStatus();
                oldMessage.getMessage().setReceivedStatus(receivedStatus);
                oldMessage.getMessage().setSentStatus(sentStatus);
            }
        }
    }

    /**
     * Scans linearly and returns the first entry with the same message id. It returns null for
     * null input, a null list or no match, and any exception is logged and also yields null.
     */
    public YlHelperMsgBean listContainsMessage(YlHelperMsgBean chatMessage) {
        if (chatMessage == null) {
            return null;
        }
        try {
            YlHelperMsgBean message = null;
            int count;
            if (messageList == null) {
                return null;
            } else {
                count = messageList.size();
            }
            for (int i = 0; i < count; i++) {
                message = messageList.get(i);
                if (message != null && message.getMessage().getMessageId() == chatMessage.getMessage().getMessageId()) {
                    return message;
                }
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * key_conversation_type holds a JSON-encoded ConversationType, and key_sender_user_id replaces
     * the target id. Empty or absent values keep the defaults.
     */
    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String typeStr = bundle.getString("key_conversation_type");
            String userid = bundle.getString("key_sender_user_id");
            if (!TextUtils.isEmpty(typeStr)) {
                conversationType = JSON.parseObject(typeStr, Conversation.ConversationType.class);
            }
            if (!TextUtils.isEmpty(userid)) {
                targetId = userid;
            }
        }
    }

    /**
     * Cached live messages go through updateList, so any already present in the loaded history are
     * merged rather than duplicated.
     */
    private void updateCacheList() {
        if (cacheMessageList != null) {
            for (YlHelperMsgBean chatMessage : cacheMessageList) {
                updateList(chatMessage);
            }
            cacheMessageList.clear();
        }
    }

    private void requestHistoryMessage(int oldestMessageId) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, limit, resultCallback);
    }

    /**
     * Each page is appended and then re-sorted, so the order the server returns does not matter.
     * Every unread message in the page triggers clearing of the whole conversation's unread
     * status.
     */
    RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> resultCallback = new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
        @Override
        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
            lv_list.onRefreshComplete();
            if (messages == null) {
                lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                // For example, with limit 4, a page of 3 means there is nothing older, so
                // pull-down is switched off. A null result also switches it off.
                if (messages.size() < limit) {
                    lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                for (io.rong.imlib.model.Message msg : messages) {
                    messageList.add(YlHelperMsgBean.valueOf(msg));
                    if (!msg.getReceivedStatus().isRead()) {
                        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                    }
                }
                //未获取到historyMessages 走socket 直接进行更新
                updateCacheList();
                Collections.sort(messageList, new MessageComparator());
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            lv_list.onRefreshComplete();
            showToast(errorCode.getMessage());
        }
    };

    /**
     * A failed 7004 request only dismisses the loading dialog. Any other failure shows the message
     * and ends the refresh animation.
     */
    @Override
    public void onResponseFail(String errorCode, int controllerId, String msg) {
        super.onResponseFail(errorCode, controllerId, msg);
        disMissLoadingDialog();
        switch (controllerId) {
            case 7004:
                break;
            default:
                ToastUtil.showMessage(this, msg);
                requestDone();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void requestDone() {
        lv_list.onRefreshComplete();
    }

    /**
     * The first item of the sorted list is the anchor for the next older page. An empty list falls
     * back to -1, the same as at startup.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        int oldestMessageId = -1;
        if (messageList.size() > 0) {
            oldestMessageId = messageList.get(0).getMessage().getMessageId();
        }
        requestHistoryMessage(oldestMessageId);
    }

    /**
     * Pull-up does nothing; only pull-down loads more messages.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}

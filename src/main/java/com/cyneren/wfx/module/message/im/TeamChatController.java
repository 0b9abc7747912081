/*
 * Drives a team group chat screen for its Activity. It reads team, member and ban state from a
 * shared TeamChatInfoBean and registers on both the io.rong and greenrobot event buses. It reacts
 * to command, ban, gag, mention and plugin-click events that match its own ids. Plugin clicks from
 * the input panel are sent by id to camera, album, invite, topic, product, leader-chat, broadcast
 * or generic web actions, and most of these are gated by isBanned, which also shows the reason as
 * a toast. The host must forward onResume, onActivityResult and onDestroy, and onDestroy
 * unregisters from both buses and drops the Activity.
 */
package com.cyneren.wfx.module.message.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.MentionEvent;
import com.cyneren.wfx.comm.event.PersonalBannedEvent;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.ReceiveGroupGagEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.teambroadcast.TeamAnnouncementToast;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamChatController implements TeamAnnouncementToast.TeamBroadcastToastDelegate, CameraCore.CameraResult {
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private Activity mActivity;
    private TeamChatInfoBean teamChatInfoBean;
    private String currentAvatar, team_id, team_name;
    protected String currentName;
    private boolean show_broadcast;
    private boolean shouldCheckAnnouncement;
    private TeamMember teamMember;
    private String announcement;
    private TeamAnnouncementToast teamAnnouncementToast;
    private View toastView;
    private CameraCore cameraCore;

    /**
     * Handed to the chat fragment through setChatFragment. The request code is ignored, and input
     * is allowed only when isBanned returns false, so a refused attempt also shows the ban toast.
     */
    BannedDelegate bannedDelegate = new BannedDelegate() {
        @Override
        public boolean isAllowInput(int requsetCode) {
            return !isBanned();
        }
    };

    /**
     * The activity and toast view are stored before initParameter because that method builds
     * CameraCore and TeamAnnouncementToast from them. Registration on both buses comes last, after
     * the fields are set.
     */
    public TeamChatController(Activity activity, TeamChatInfoBean teamChatInfoBean, View toastView) {
        this.teamChatInfoBean = teamChatInfoBean;
        this.mActivity = activity;
        this.toastView = toastView;
        initParameter(teamChatInfoBean);
        initChatExtend(teamChatInfoBean.getChatExendedBean());
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Does work only on the first resume after onBroadcastClickListener set the flag. If the
     * preferences say this team's current announcement is hidden, the banner is hidden. The flag
     * is cleared first so later resumes skip the check.
     */
    public void onResume() {
        if (shouldCheckAnnouncement) {
            shouldCheckAnnouncement = false;
            boolean hide = PreferenceUtil.getInstance().getAnnoucementStatus(team_id, announcement);
            if (hide) {
                teamAnnouncementToast.hideAnnouncement();
            }
        }
    }

    /**
     * An empty text, or one the preferences mark as hidden for this team, hides the banner and
     * clears show_broadcast. Otherwise the banner is shown and the text is kept in announcement,
     * which onResume and sendTeamBroadcast use. Nothing happens if initParameter never built the
     * toast.
     */
    public void popMessage(String message) {
        if (teamAnnouncementToast != null) {
            boolean hide = PreferenceUtil.getInstance().getAnnoucementStatus(team_id, message);
            if (TextUtils.isEmpty(message) || hide) {
                show_broadcast = false;
                teamAnnouncementToast.hideAnnouncement();
            } else {
                if (teamAnnouncementToast != null) {
                    show_broadcast = true;
                    teamAnnouncementToast.showAnnouncement();
                    announcement = message;
                    teamAnnouncementToast.popMessage(message);
                }
            }
        }
    }

    /**
     * When the bean has no TeamMember this returns at once, which leaves the ids, currentName,
     * cameraCore and the announcement toast all null.
     */
    private void initParameter(TeamChatInfoBean teamChatInfoBean) {
        teamMember = teamChatInfoBean.getTeamMember();
        if (teamMember == null) {
            return;
        }
        mTargetId = teamChatInfoBean.getmTargetId();
        team_id = teamChatInfoBean.getTeam_id();
        team_name = teamChatInfoBean.getTeam_name();
        mConversationType = teamChatInfoBean.getmConversationType();
        currentAvatar = teamChatInfoBean.getCurrentAvatar();
        String nickName = teamMember.getTeam_nickname();
        OwnerUserInfo userInfo = teamMember.getOwner_userinfo();
        // The display name falls back in order: the team nickname, then the owner user info
        // nickname, then the nickname saved in preferences.
        if (!TextUtils.isEmpty(nickName)) {
            currentName = nickName;
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
            currentName = userInfo.getNickname();
        } else {
            currentName = PreferenceUtil.getInstance().getNickName();
        }
        cameraCore = new CameraCore(this, mActivity);
        teamAnnouncementToast = new TeamAnnouncementToast(toastView, this);
    }

    /**
     * A team-type command is handled only when its owner id equals this team id. An unbanned or
     * admired command clears the team-wide ban flag. A kicked command removes the conversation and
     * closes the screen.
     */
    @Subscribe
    public void onEventMainThread(ReceiveCommandEvent receiveCommandEvent) {
        CommandBean commandBean = receiveCommandEvent.getCommandBean();
        if (commandBean.isTeamTtype()) {
            if (!team_id.equals(commandBean.getOwnerId())) {
                return;
            }
        }

        if (commandBean.isUnbanned() || commandBean.isAdmired()) {
            teamChatInfoBean.setTeamBanned(false);
        }else if (commandBean.isKicked()) {
            removeConversation();
        }
    }

    /**
     * Runs GroupInfoCacheLogic with cache type 1007 first, then deletes the local conversation.
     * The Activity is finished only when removal succeeds and only if onDestroy has not cleared it
     * yet, so a failed removal leaves the screen open.
     */
    public void removeConversation() {
        Bundle bundle = new Bundle();
        bundle.putInt("group_cache_type", 1007);
        new GroupInfoCacheLogic().execute(bundle);
        RongIM.getInstance().removeConversation(mConversationType, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onSuccess(String fileUrl) {
        List<Uri> result = new ArrayList<>();
        if (!fileUrl.startsWith("file://")) {
            fileUrl = "file://" + fileUrl;
        }
        result.add(Utils.parseStr2Uri(fileUrl));
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, result, false);
    }

    @Override
    public void onGetListSuccess(List<String> list) {
    }

    @Override
    public void onFail(String msg) {
    }

    @Subscribe
    public void onEventMainThread(PersonalBannedEvent e) {
        // Matches on mTargetId, the conversation id, not on team_id.
        if (e.getTargetId().equals(mTargetId)) {
            setBanned(true);
        }
    }

    @Subscribe
    public void onEventMainThread(MentionEvent e) {
        if (e.targetId.equals(mTargetId)) {
            UiHelper.startMentionMemberListActivity(mActivity, "", team_id, "", "");
        }
    }

    public void setBanned(boolean isBanned) {
        teamChatInfoBean.setBanned(isBanned);
    }

    /**
     * The team-wide ban is checked before the personal one, and managers pass both checks. Each
     * refusal shows its own toast. For example, a team ban with isManger false shows
     * team_banned_notice and returns true.
     */
    public boolean isBanned() {
        boolean result = true;
        if (teamChatInfoBean.isTeamBanned() && !teamChatInfoBean.isManger()) {
            ToastUtil.showMessage(mActivity, R.string.team_banned_notice);
        } else if (teamChatInfoBean.isBanned() && !teamChatInfoBean.isManger()) {
            ToastUtil.showMessage(mActivity, R.string.manager_banned_notice);
        } else {
            result = false;
        }
        return result;
    }

    public void sendDynamicMsg() {
        if (!isBanned()) {
            UiHelper.startPostIndex(mActivity, team_id, mTargetId);
        }
    }

    public void startAddMemberPage() {
        if (teamMember != null) {
            UiHelper.goAddMembersActivity(mActivity, teamMember.team_info.team_name, currentAvatar, teamChatInfoBean.isManger(), team_id);
        }
    }

    /**
     * Builds the red packet message through MessageController and sends it with no extra text.
     */
    public void sendRedPacketMsg() {
        if (!isBanned()) {
            Message message = MessageController.getReadPacketMessage();
            sendForwardCardMessage(message, null);
        }
    }

    /**
     * Sends msg with a fixed push text meaning "sent a message", and every callback outcome is
     * ignored. When text is non-empty, a second plain text message follows with push data
     * "nickname:text". The second send is issued right after the first, without waiting for its
     * result.
     */
    public void sendForwardCardMessage(Message msg, String text) {
        String mPushData = "发送了一条信息";
        // Only the target id is overwritten; msg keeps the conversation type it already had.
        msg.setTargetId(mTargetId);
        RongIM.getInstance().sendMessage(msg, mPushData, mPushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
        if (!TextUtils.isEmpty(text)) {
            TextMessage textMessage = TextMessage.obtain(text);
            Message myMessage = Message.obtain(mTargetId, mConversationType, textMessage);
            String pushData = PreferenceUtil.getInstance().getNickName() + ":" + text;
            RongIM.getInstance().sendMessage(myMessage, pushData, pushData, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int i) {

                }

                @Override
                public void onCanceled(Message message) {

                }

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    public void sendForwardProductMsg() {
        if (!isBanned()) {
            UiHelper.startTeamMessageProductActivity(mActivity, team_id, team_name, mTargetId, teamChatInfoBean.getTeam_type(), Constants.REQUEST_CODE_FORWARD_PRODUCT);
        }
    }

    public void sendMsgToTeamHeader() {
        if (teamMember != null) {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            String targetId = teamMember.getTeam_groupinfo().owner_b_id;
            boolean needSendIntro = preferenceUtil.needSendIntro(team_id, targetId);
            if (needSendIntro) {
                preferenceUtil.setNeedSendIntro(team_id, targetId, false);
                String contentData = String.format("我是“%s”的%s", team_name, currentName);
                TextMessage textMessage = TextMessage.obtain(contentData);
                Message myMessage = Message.obtain(teamMember.getTeam_groupinfo().owner_b_id, Conversation.ConversationType.PRIVATE, textMessage);
                String pushData = currentName + ":" + contentData;
                RongIM.getInstance().sendMessage(myMessage, pushData, pushData, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
            UiHelper.startPrivateChat(mActivity, teamMember.team_info.owner_b_id, "", "");
        }
    }

    public void sendTeamBroadcast() {
        if (!isBanned()) {
            // Passes the current announcement text to the editor. 45 matches the result code that
            // onActivityResult treats as a sent notice.
            UiHelper.startSendNoticePage(mActivity, team_id, announcement, 45);
        }
    }

    /**
     * 我的聊天页面  通用插件跳转
     */
    public void onOtherPlug(String action_type, String action_param) {
        // Replaces every {TEAM_ID} placeholder with this team id. For example, "x?tid={TEAM_ID}"
        // with team 12 gives "x?tid=12".
        if (!TextUtils.isEmpty(action_param)) {
            action_param = action_param.replace("{TEAM_ID}", team_id);
        }
        WebViewProcessHelper.processUrl(mActivity, action_type, action_param);
    }

    /**
     * Registers the extension buttons as the input provider for this target id. A null bean leaves
     * the provider unchanged.
     */
    public void initChatExtend(ChatExendedBean chatExendedBean) {
        if (chatExendedBean != null) {
            SealAppContext.setInputProvider(mTargetId, chatExendedBean.getButtons());
        }
    }

    public void setChatFragment(ChatFragmentEx chatFragmentEx) {
        chatFragmentEx.setBannedDelegate(bannedDelegate);
    }

    public void onEventMainThread(PluginClickEvent e) {
        try {
            if (e.target_id.equals(mTargetId)) {
                handlerPluginClick(e.chatActionModel);
            }
        } catch (Exception exc) {
            MLog.printStackTrace(exc);
        }
    }

    /**
     * Known ids map to built-in actions. An unknown id goes to onOtherPlug only when an action
     * type is set, and "luckmoney" is accepted but does nothing.
     */
    protected void handlerPluginClick(ChatActionModel chatActionModel) {
        switch (chatActionModel.getId()) {
            case "camera"://拍照
                if (!isBanned()) {
                    cameraCore.getPhotoFromCamera(this, GalleryHelper.getImageURI(mActivity));
                }
                break;
            case "photo"://相册
                if (!isBanned()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PictureSelectorActivity.class);
                    // 23 is the request code that onActivityResult matches to read the list of
                    // selected images.
                    mActivity.startActivityForResult(intent, 23);
                }
                break;
            case "invitefriend":
                startAddMemberPage();//邀请好友
                break;
            case "publishtopic": //发表话题
                if (!isBanned()) {
                    sendDynamicMsg();
                }
                break;
            case "publishgoods"://分享货品
                if (!isBanned()) {
                    sendForwardProductMsg();
                }
                break;
            case "luckmoney":
                break;
            case "connectlead"://联系族长
                sendMsgToTeamHeader();
                break;
            case "publishnotice"://发布广播
                if (!isBanned()) {
                    sendTeamBroadcast();
                }
                break;
            default:
                if (!TextUtils.isEmpty(chatActionModel.getAction_type())) {
                    onOtherPlug(chatActionModel.getAction_type(), chatActionModel.getAction_param());
                }
                break;
        }
    }

    /**
     * Sets the flag so onResume rechecks the hidden state when the detail page returns. The cast
     * requires the host to be a BaseActivity.
     */
    @Override
    public void onBroadcastClickListener(String url) {
        shouldCheckAnnouncement = true;
        UiHelper.startTextDetail((BaseActivity) mActivity, team_id, url);
    }

    /**
     * Request 1001 goes to CameraCore even when data is null, and every other case needs data. The
     * album check (request 23) and the notice check (result 45) are independent, so both can run
     * for one result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            cameraCore.onResult(requestCode, resultCode, data);
        } else if (data != null) {
            if (requestCode == 23) {
                boolean isOrigan = data.getBooleanExtra("sendOrigin", false);
                ArrayList<Uri> list = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                SendImageManager.getInstance().sendImages(mConversationType, mTargetId, list, isOrigan);
            }
            if (resultCode == 45) {
                //发送公告成功
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String broadcast = bundle.getString("notice");
                    popMessage(broadcast);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ReceiveGroupGagEvent e) {
        GroupNotificationMessage message = e.groupNotificationMessage;
        if (e.target_id.equals(mTargetId)) {
            // The team ban is on exactly when the operation is "teambanner", and any other
            // operation clears it.
            teamChatInfoBean.setTeamBanned("teambanner".equals(message.getOperation()));
        }
    }

    /**
     * Stops the banner, then drops the Activity so a late removal callback cannot finish it, then
     * unregisters from both buses.
     */
    public void onDestroy() {
        if (teamAnnouncementToast != null) {
            teamAnnouncementToast.stopPlay();
        }
        mActivity = null;
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public boolean isShow_broadcast() {
        return show_broadcast;
    }

    public TeamChatController setShow_broadcast(boolean show_broadcast) {
        this.show_broadcast = show_broadcast;
        return this;
    }
}

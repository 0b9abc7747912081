/*
 * Static helpers around the RongIM kit for the signed-in user. They connect with the token stored
 * in PreferenceUtil, resolve the current user, read history, delete conversations, mark messages
 * read, and push nickname or avatar changes into both preferences and the kit's user cache. They
 * also build outgoing card and red packet messages, each a RichContentMessage whose extra holds a
 * fastjson-serialized AMDNotificationExtraModel with the card or packet model embedded as
 * sourceData. getTargetId reduces "SA_" ids to their main id, and ConversationListAdapterEx uses
 * it to match rows.
 */
package com.cyneren.wfx.module.message.im;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.chat.AMDExtraCardModel;
import com.cyneren.wfx.bean.chat.AMDExtraRedPackageModel;
import com.cyneren.wfx.bean.chat.AMDNotificationExtraModel;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ContactsDao;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.List;

public class MessageController
{
    private static final int SYNC_USER_INFO = 0x09;

    /**
     * 连接融云IM服务器
     */
    public static void connectIMServer()
    {
        // Does nothing without a stored token; the outcome of the connect attempt is only logged.
        String loginToken = PreferenceUtil.getInstance().getIMToken();

        if (!TextUtils.isEmpty(loginToken)) {
            RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect()
                {
                    MLog.e("connect", "onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s)
                {
                    // After a successful connect, a fixed administrator user entry is put into the
                    // kit's user info cache so that id shows a display name.
                    UserInfo userInfo = new UserInfo("ylplatform", "管理员", null);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    MLog.e("connect", "onSuccess userid:" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {
                    MLog.e("connect", "onError errorcode:" + errorCode.getValue());
                }
            });
        }
    }


    /**
     * 获取用户信息
     * @return
     */
    public static UserInfo getCurrentUser()
    {
        // Prefers the kit's cached info for the current user id. When none is cached, it builds
        // one from the stored shop id, nickname and avatar.
        UserInfo mUserInfo = RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId());
        if (mUserInfo == null) {
            PreferenceUtil mPreferenceUtil = PreferenceUtil.getInstance();
            mUserInfo = new UserInfo(mPreferenceUtil.getShopId(), mPreferenceUtil.getNickName(), Utils.parseStr2Uri(mPreferenceUtil.getAvatar()));
        }
        return mUserInfo;
    }

    /**
     * 获取会话的历史消息
     * @param type
     * @param targetId
     * @param oldestMessageId 已经获得的最历史消息的id， -1表示从最新的消息开始获取
     * @param count
     * @param callback
     */
    public static void getHistoryMessage(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback)
    {
        RongIM.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    /**
     * 删除会话
     * @param type
     * @param targetId
     * @param callback
     */
    public static void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback)
    {
        // Skipped when the IM client instance is null, so the callback is not invoked in that
        // case.
        if (RongIMClient.getInstance() != null) {
            RongIM.getInstance().removeConversation(type, targetId, callback);
        }
    }

    /**
     * 获取指定的 target id
     * <p/>
     * 普通targetId --->  targetId
     * SA_targetId_1234667 --->  SA_targetId
     *
     * @param targetId
     * @return
     */
    public static String getTargetId(String targetId)
    {
        String main_target_id = targetId;


        // Null or empty input gives "" rather than null.
        if (TextUtils.isEmpty(targetId)) {
            main_target_id = "";
        }
        else if (targetId.startsWith("SA_")) {
            String segmentation = "_";
            // Example: "SA_shop_12" splits into three parts and becomes "SA_shop". "SA_shop" has
            // only two parts and is returned unchanged. With four or more parts, only the first
            // two are kept.
            String[] supplier_info = targetId.split(segmentation);
            if (supplier_info.length >= 3) {
                main_target_id = supplier_info[0] + segmentation + supplier_info[1];
            }
        }
        else {
            main_target_id = targetId;
        }

        return main_target_id;
    }

    /**
     * 设置会话的消息为已读
     * @param type
     * @param targetId
     */
    public static void setMessageAsRead(Conversation.ConversationType type, String targetId)
    {
        // Skipped when the client instance is null. No callback is passed, so the result is not
        // observed.
        if (RongIMClient.getInstance() != null) {
            RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        }
    }

    /**
     * 更改融云用户昵称
     * @param nickName
     */
    public static void refreshUserName(String nickName)
    {
        // An empty nickname is ignored. The new name is stored, paired with the stored avatar, and
        // set both as the current user info and in the user cache.
        if (!TextUtils.isEmpty(nickName)) {
            PreferenceUtil.getInstance().setNickName(nickName);
            String avatar = PreferenceUtil.getInstance().getAvatar();
            UserInfo mUserInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), nickName, Uri.parse(avatar));
            RongIM.getInstance().setCurrentUserInfo(mUserInfo);
            RongIM.getInstance().refreshUserInfoCache(mUserInfo);
        }
    }

    /**
     * 更改融云用户头像
     * @param avatar
     */
    public static void refreshUserAvatar(String avatar)
    {
        // Mirror of refreshUserName: stores the new avatar and pairs it with the stored nickname.
        if (!TextUtils.isEmpty(avatar)) {
            String nickName = PreferenceUtil.getInstance().getNickName();
            PreferenceUtil.getInstance().setAvatar(avatar);
            UserInfo mUserInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), nickName, Uri.parse(avatar));
            RongIM.getInstance().setCurrentUserInfo(mUserInfo);
            RongIM.getInstance().refreshUserInfoCache(mUserInfo);
        }
    }

    /**
     * 创建卡片消息内容
     *
     * @param actionParams 卡片跳转参数
     * @param cardDesc     卡片简介
     * @param cardTitle    卡片标题
     * @param cardImgUrl   卡片图片链接
     * @param isTopic      话题卡片还是商品卡片
     * @return
     */
    public static Message getCarsMsg(String actionParams, String cardDesc, String cardTitle, String cardImgUrl, boolean isTopic)
    {
        // Card extras open natively with the given action parameters and use the "card" ui type.
        AMDNotificationExtraModel amdNotificationExtraModel = new AMDNotificationExtraModel();
        amdNotificationExtraModel.setActionParams(actionParams);
        amdNotificationExtraModel.setActionType("native");
        amdNotificationExtraModel.setUiType("card");
        //卡片模型
        AMDExtraCardModel amdExtraCardModel = new AMDExtraCardModel();
        // A null or empty title or description becomes "", while the image URL is kept as given.
        amdExtraCardModel.setCardTitle(TextUtils.isEmpty(cardTitle) ? "" : cardTitle);
        amdExtraCardModel.setCardDescription(TextUtils.isEmpty(cardDesc) ? "" : cardDesc);
        amdExtraCardModel.setCardImgUrl(cardImgUrl);
        amdExtraCardModel.setCardSource(isTopic ? "topic" : "goods");
        amdNotificationExtraModel.setAmdExtraCardModel(amdExtraCardModel);
        UserInfo userInfo = getCurrentUser();
        // Cards built here are always marked as group conversation messages and sent as the
        // current user.
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        return createCardMessage(userInfo, amdNotificationExtraModel, conversationType, isTopic);
    }

    private static Message createRedPacketMessage(UserInfo userInfo, AMDNotificationExtraModel amdNotificationExtraModel, Conversation.ConversationType conversationType)
    {
        // The extra model must already hold a red packet model. Its title serves as both the
        // message title and its push text.
        AMDExtraRedPackageModel amdExtraCardModel = amdNotificationExtraModel.getAmdExtraRedPackageModel();
        String push_data = amdNotificationExtraModel.getAmdExtraRedPackageModel().getPackageTitle();
        // Overwrites whatever ui type the caller set, so getReadPacketMessage's "red_packet"
        // becomes "redpackage" here.
        amdNotificationExtraModel.setUiType("redpackage");
        // sourceData is set before the whole extra model is serialized, so the packet JSON is
        // carried inside the message extra.
        amdNotificationExtraModel.setSourceData(com.alibaba.fastjson.JSON.toJSONString(amdExtraCardModel));
        RichContentMessage richContentMessage = RichContentMessage.obtain(amdExtraCardModel.getPackageTitle(), push_data, amdExtraCardModel.getPackageImageUrl());
        richContentMessage.setExtra(com.alibaba.fastjson.JSON.toJSONString(amdNotificationExtraModel));
        richContentMessage.setUserInfo(userInfo);

        Message myMessage = new Message();
        // The sender id comes from the stored shop id, the same id getCurrentUser falls back to.
        myMessage.setSenderUserId(PreferenceUtil.getInstance().getShopId());
        myMessage.setContent(richContentMessage);
        myMessage.setConversationType(conversationType);
        myMessage.getContent().setUserInfo(userInfo);

        return myMessage;
    }

    public static Message getReadPacketMessage()
    {
        // Builds a red packet with fixed text, colour (hex without '#'), image resource URI and
        // link action, always for a group conversation.
        AMDExtraRedPackageModel amdExtraRedPackageModel = new AMDExtraRedPackageModel();
        amdExtraRedPackageModel.setBackgroundColorHex("FF534b");
        amdExtraRedPackageModel.setPackageContent("领取红包");
        amdExtraRedPackageModel.setPackageImageUrl("res://com.cyneren.wfx/2130837840");
        amdExtraRedPackageModel.setPackageSourceText("红包");
        amdExtraRedPackageModel.setPackageSource("welfare");
        amdExtraRedPackageModel.setPackageTitle("恭喜发财 大吉大利");

        AMDNotificationExtraModel amdNotificationExtraModel = new AMDNotificationExtraModel();
        amdNotificationExtraModel.setUiType("red_packet");
        amdNotificationExtraModel.setAmdExtraRedPackageModel(amdExtraRedPackageModel);
        amdNotificationExtraModel.setActionType("link");
        amdNotificationExtraModel.setActionParams("www.baidu.com");


        return createRedPacketMessage(getCurrentUser(), amdNotificationExtraModel, Conversation.ConversationType.GROUP);
    }

    /**
     * 创建卡片消息
     * @param userInfo
     * @param amdNotificationExtraModel
     * @param conversationType
     * @param isTopic
     * @return
     */
    public static Message createCardMessage(UserInfo userInfo, AMDNotificationExtraModel amdNotificationExtraModel, Conversation.ConversationType conversationType, boolean isTopic)
    {

        AMDExtraCardModel amdExtraCardModel = amdNotificationExtraModel.getAmdExtraCardModel();
        // The card description serves as the push text, and the card title as the message title.
        String push_data = amdExtraCardModel.getCardDescription();
        RichContentMessage richContentMessage = RichContentMessage.obtain(amdExtraCardModel.getCardTitle(), push_data, amdExtraCardModel.getCardImgUrl());
        // Order matters: sourceData must be filled before the extra model is serialized, or the
        // card JSON would be missing from the extra.
        amdNotificationExtraModel.setSourceData(com.alibaba.fastjson.JSON.toJSONString(amdExtraCardModel));
        richContentMessage.setExtra(com.alibaba.fastjson.JSON.toJSONString(amdNotificationExtraModel));
        richContentMessage.setUserInfo(userInfo);

        Message myMessage = new Message();
        myMessage.setSenderUserId(PreferenceUtil.getInstance().getShopId());
        myMessage.setContent(richContentMessage);
        myMessage.setConversationType(conversationType);
        myMessage.getContent().setUserInfo(userInfo);

        return myMessage;
    }



    public static void removeConversationHistory(Conversation.ConversationType type, final String targetId)
    {

        // Removal and clearing are started together without waiting for each other. Only a
        // successful removal also deletes the cached chat user and the team record keyed by the
        // same target id.
        RongIM.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean)
            {
                ChatInfoCacheWarp.deleteChatUser(targetId);

                ContactsDao.getInstance().removeTeamByGroupId(targetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {

            }
        });

        // Clears the stored messages of the conversation; the result is not acted on.
        RongIM.getInstance().clearMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean)
            {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {

            }
        });
    }
}

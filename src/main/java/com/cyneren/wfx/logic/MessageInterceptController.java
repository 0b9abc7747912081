/*
 * Inspects each incoming IM message for side effects before normal handling. For a sender id
 * starting with "SA_", it records that id in a per-target account list held in preferences. It
 * forwards profile notifications to MemberUserInfoUpdateLogic. On a kick command in a SYSTEM
 * conversation, it clears the local history of the affected group or chat room. An exception in
 * any step is logged, and the remaining steps are skipped.
 */
package com.cyneren.wfx.logic;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatMessage;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ProfileNotificationMessage;

import java.util.List;

public class MessageInterceptController {
    public static void dealWidthMessage(Message message, int left){
        try {
            if(message.getSenderUserId().startsWith("SA_")){
                // The stored account list is keyed by the target id derived from the sender id,
                // not by the sender id itself.
                String targetId = MessageController.getTargetId(message.getSenderUserId());
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                List<String> accounts = JSON.parseArray(preferenceUtil.getSupplierServiceAccounts(targetId), String.class);
                // An id is appended and saved only when a stored list parsed to a non-null value
                // and does not already contain that id, so the list holds no duplicates.
                if(accounts != null && !accounts.contains(message.getSenderUserId())){
                    accounts.add(message.getSenderUserId());
                    preferenceUtil.setSupplierServiceAccounts(targetId, JSON.toJSONString(accounts));
                }
            }
            ChatMessage chatMessage = new ChatMessage(JalvadorApplication.getInstance(), message);
            // Both checks must pass: the content type, and the ChatMessage's own profile-notify
            // flag.
            if(message.getContent() instanceof ProfileNotificationMessage && chatMessage.isProfileNotifyMessage()){
                new MemberUserInfoUpdateLogic().updatedMemberUserInfo(chatMessage.profileNotificationBean);
            }
            if(chatMessage.isKicked() && message.getConversationType() == Conversation.ConversationType.SYSTEM && chatMessage.getCommandBean() != null){
                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                // "team_group" maps to GROUP, and any other sub-owner type, including null, maps
                // to CHATROOM.
                if(!"team_group".equals(chatMessage.getCommandBean().getSubOwnerType())){
                    conversationType = Conversation.ConversationType.CHATROOM;
                }
                // History is cleared only when the sub-owner id is found in the chat cache.
                if(ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),
                        chatMessage.getCommandBean().getSubOwnerId()) != null){
                    MessageController.removeConversationHistory(conversationType, chatMessage.getCommandBean().getSubOwnerId());
                }
            }
        }catch (Exception e){
            MLog.printStackTrace(e);
        }
    }
}

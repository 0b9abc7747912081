/*
 * Customizes the IM kit's conversation list rows. Before each row reaches the base adapter,
 * bindView rewrites its preview text from the last message's content type, and for some rows also
 * its title and icon. getMessageContent turns each known message type into a short label or text.
 * In group conversations it prefixes the sender's display name, looked up through group user info,
 * the message's own user info or the private-conversation template. findPosition treats all "SA_"
 * targets that share a main id (from MessageController.getTargetId) as one row. Rows may be
 * wrapped in a SwipeMenuLayout, so every binding goes through superBindView.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.ralnebex.redpacket.ChatMessageUtils;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacket.message.RedPacketMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import swipelistview.SwipeMenuLayout;

public class ConversationListAdapterEx extends ConversationListAdapter
{
    /**
     * Avatar size in pixels: 48dp converted in the constructor. It is passed with the contact's
     * portrait URI to Utils.qiniuUrlProcess when a row takes its icon from the chat cache.
     */
    int icon_width = 0;

    public ConversationListAdapterEx(Context context)
    {
        super(context);
        icon_width = Utils.dp2px(context, 48);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group)
    {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data)
    {
        // A null item binds nothing: neither the text rewriting nor the base adapter runs, and the
        // view is left untouched.
        if (data != null) {

            // Discussion conversations are switched to remind-only unread display before binding,
            // whatever their message type.
            if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {

                data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
            }

            Conversation.ConversationType conversationType = data.getConversationType();
            MessageContent messageContent = data.getMessageContent();

            // Branch order matters. A NotificationMessage is handled first even in a group
            // conversation, so it gets the red packet library's receiver text with no sender-name
            // prefix.
            if (messageContent instanceof NotificationMessage) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ChatMessageUtils.getRedPacketReceiverBackMessageContent(JalvadorApplication.getInstance(), (NotificationMessage) messageContent));
                data.setConversationContent(spannableStringBuilder);
                superBindView(v, position, data);
            }
            else if (conversationType == Conversation.ConversationType.GROUP || (messageContent instanceof RedPacketMessage)) {

                // Group conversations and red packet messages use getMessageContent, which adds
                // the sender-name prefix only for group rows.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getMessageContent(data));
                data.setConversationContent(spannableStringBuilder);
                superBindView(v, position, data);
            }
            else if (data.getConversationSenderId().startsWith("OA_system_B8QP") || messageContent instanceof ContactNotificationMessage) {

                // This branch is reached for senders with the "OA_system_B8QP" prefix, or for
                // contact notifications not already caught as group rows. A friend-apply
                // notification may set a fixed title first.
                if (messageContent instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
                    String extra = contactNotificationMessage.getExtra();
                    // A contact notification without extra data skips the apply-info title, but
                    // the row is still bound below.
                    if (!TextUtils.isEmpty(extra)) {
                        ApplyInfo applyInfo = ApplyInfo.valueOf(extra);
                        applyInfo.setOpration(contactNotificationMessage.getOperation());
                        if (applyInfo.isFriendApplyMessage()) {
                            // Fixed title for friend-apply notifications; a cached contact found
                            // below still overwrites it.
                            data.setUIConversationTitle("新朋友");
                        }
                    }
                }

                // Looks up the sender in the chat info cache. When found, its name and a resized
                // portrait replace the row's title and icon, overriding the fixed title set above.
                ChatUserInfo fxContact = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), data.getConversationSenderId());
                if (fxContact != null) {

                    data.setUIConversationTitle(fxContact.getName());
                    Uri uri = Utils.parseStr2Uri(Utils.qiniuUrlProcess(fxContact.getPortraitUri(), icon_width));
                    data.setIconUrl(uri);
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getMessageContent(data));
                data.setConversationContent(spannableStringBuilder);
                superBindView(v, position, data);
            }
            else {

                // All other rows get getMessageContent's text, which has no name prefix outside
                // group conversations.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(getMessageContent(data));
                data.setConversationContent(spannableStringBuilder);
                superBindView(v, position, data);
            }
        }
    }

    /**
     * When the row view is a SwipeMenuLayout, the base adapter is given the inner
     * rc_item_conversation view instead of the swipe wrapper; any other view is bound directly.
     */
    private void superBindView(View v, int position, UIConversation data)
    {
        if (v instanceof SwipeMenuLayout) {
            View contentView = v.findViewById(R.id.rc_item_conversation);
            super.bindView(contentView, position, data);
        }
        else {
            super.bindView(v, position, data);
        }
    }

    /**
     * 没有草稿且没有@提醒时，才在会话消息前显示发送者名称
     * @param uiConversation
     * @return
     */
    private boolean showName(UIConversation uiConversation)
    {
        // Example: a group row with a saved draft returns false, so getMessageContent shows the
        // text without a "name:" prefix.
        return TextUtils.isEmpty(uiConversation.getDraft()) && !uiConversation.getMentionedFlag();
    }


    /**
     * 获取 targetId 在会话列表中的位置
     * @param type
     * @param targetId
     * @return
     */
    @Override
    public int findPosition(Conversation.ConversationType type, String targetId)
    {
        // Only "SA_" targets get the custom search; every other id uses the base adapter's lookup.
        boolean isServerAccount = targetId.startsWith("SA_");
        int index = -1;
        if (isServerAccount) {

            int count = getCount();
            // Both the searched id and each row's id are reduced to their main id. So "SA_shop_12"
            // matches a row whose target is "SA_shop_99" when the conversation types agree.
            String main_target_id = MessageController.getTargetId(targetId);
            // Scans from the last position down to 0 and stops at the first match, so the highest
            // matching index is returned. The result stays -1 when nothing matches or the list is
            // empty.
            while (count-- > 0) {
                int position = count;
                UIConversation uiConversation = getItem(position);

                String tempTargetId = MessageController.getTargetId(uiConversation.getConversationTargetId());
                boolean isSameType = uiConversation.getConversationType().equals(type);

                if (isSameType && tempTargetId.equals(main_target_id)) {
                    index = position;
                    break;
                }
            }
        }
        else {
            index = super.findPosition(type, targetId);
        }

        return index;
    }

    @Override
    public int findPosition(long id)
    {
        return super.findPosition(id);
    }


    /**
     * 获取会话消息显示的文字内容
     * @param data
     * @return
     */
    public String getMessageContent(UIConversation data)
    {
        // Starts empty, so message types not listed below yield "" (plus a group sender prefix
        // when one applies).
        String content = "";

        MessageContent msg = data.getMessageContent();
        Conversation.ConversationType conversationType = data.getConversationType();

        if (msg instanceof TextMessage) {
            TextMessage textMsg = (TextMessage) msg;
            content = textMsg.getContent();
        }
        else if (msg instanceof ImageMessage) {
            ImageMessage imageMsg = (ImageMessage) msg;
            // Image, voice and location messages show fixed bracketed labels instead of their
            // data.
            content = "[图片]";
        }
        else if (msg instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) msg;
            content = "[语音]";
        }
        else if (msg instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) msg;
            content = "[定位信息]";
        }
        else if (msg instanceof ContactNotificationMessage) {

            String extra = ((ContactNotificationMessage) msg).getExtra();
            // An empty extra returns "" at once, skipping the group sender prefix added at the
            // end. A missing source user below does the same.
            if (TextUtils.isEmpty(extra)) {
                return "";
            }

            // Parsing or reading the ApplyInfo may throw. The exception is printed and content
            // stays "", after which the group prefix can still be added.
            try {
                ApplyInfo applyInfo = ApplyInfo.valueOf(extra);
                applyInfo.setOpration(((ContactNotificationMessage) msg).getOperation());

                ApplyInfo.SourceUserInfoEntity sourceUserInfoEntity = applyInfo.getSourceUserInfo();
                if (sourceUserInfoEntity == null) {
                    return "";
                }

                // The checks run in this order and the first true one picks the sentence. Anything
                // unmatched falls through to the final friend-added text.
                if (applyInfo.isGroupApprove()) {
                    content = sourceUserInfoEntity.getName() + "同意了你的入团申请";
                }
                else if (applyInfo.isGroupRefuse()) {
                    content = sourceUserInfoEntity.getName() + "拒绝了你的入团申请";
                }
                else if (applyInfo.isGroupInvite()) {
                    content = sourceUserInfoEntity.getName() + "邀请你加入团队";
                }
                else if (applyInfo.isGroupApply()) {
                    content = sourceUserInfoEntity.getName() + "申请加入你的团队";
                }
                else if (applyInfo.isFriendInvite()) {
                    content = sourceUserInfoEntity.getName() + "申请加你为好友";
                }
                else if (applyInfo.isGroupAgree()) {
                    content = sourceUserInfoEntity.getName() + "同意了你的入团邀请";
                }
                else if (applyInfo.isFriendApprove()) {
                    content = sourceUserInfoEntity.getName() + "同意了你的好友申请";
                }
                else if (applyInfo.isFriendRefuse()) {
                    content = sourceUserInfoEntity.getName() + "拒绝加你为好友";
                }
                else {
                    content = sourceUserInfoEntity.getName() + "加你为好友";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (msg instanceof InformationNotificationMessage) {
            InformationNotificationMessage mInformationNotificationMessage = (InformationNotificationMessage) msg;
            content = mInformationNotificationMessage.getMessage();
        }
        else if (msg instanceof RichContentMessage) {
            // Rich content messages, including the card and red packet messages MessageController
            // builds, show a fixed "posted a message" text rather than their title.
            content="发布了一条信息";
        }
        else if (msg instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) msg;
            content = groupNotificationMessage.getMessage();
        }
        else if (msg instanceof RedPacketMessage) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) msg;
            // Shows the localized sponsor-red-packet label in brackets, followed by the message's
            // own text.
            content = "[" + JalvadorApplication.instance.getString(R.string.sponsor_red_packet) + "]" + redPacketMessage.getMessage();
        }


        // Group rows that are not information notifications and have neither a draft nor an
        // @mention get "sender:content".
        if ((conversationType == Conversation.ConversationType.GROUP) && !(msg instanceof InformationNotificationMessage) && showName(data)) {
            String senderUserId = data.getConversationSenderId();

            String senderName = "";

            // Sender name lookup order: first the group member nickname, then the name in the
            // message's own user info, then the title the private-conversation template gives for
            // the sender id.
            GroupUserInfo userInfo = RongUserInfoManager.getInstance().getGroupUserInfo(data.getConversationTargetId(), senderUserId);
            if (userInfo != null) {
                senderName = userInfo.getNickname();
            }
            else {
                UserInfo p = null;
                if (data.getMessageContent() != null) {
                    p = data.getMessageContent().getUserInfo();
                }
                if (p != null && p.getName() != null) {
                    senderName = p.getName();
                }
                else {
                    senderName = RongContext.getInstance().getConversationTemplate(Conversation.ConversationType.PRIVATE.getName()).getTitle(senderUserId);
                }
            }

            content = senderName + ":" + content;
        }
        else if (conversationType == Conversation.ConversationType.GROUP && (msg instanceof InformationNotificationMessage)) {
            // Group information notifications get a fixed announcement label instead, and never a
            // sender name.
            content = "群公告:" + content;
        }

        return content;
    }
}

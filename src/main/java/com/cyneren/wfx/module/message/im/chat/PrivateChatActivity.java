package com.cyneren.wfx.module.message.im.chat;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.SingleChatFragment;

import io.rong.imlib.model.Conversation;

/**
 * A private chat: SingleChatFragment, handed this screen's extras (the other side as a
 * ChatUserInfo under "key_sender", the conversation type under "key_conversation_type"). Opened
 * by the IM kit's rong://{package}/conversation/private?targetId=&title= link instead, it takes
 * the other side from the link.
 */
public class PrivateChatActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_private_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        SingleChatFragment fragment = new SingleChatFragment();
        // Copies the extras so the fragment gets its own bundle. An intent without extras still
        // yields an empty bundle, so the fragment always has arguments.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        Uri uri = getIntent().getData();
        // Passed extras win. The link is read only when no sender came with the intent, and it
        // gives just the id and the title.
        if (!args.containsKey(Constants.KEY_SENDER) && uri != null) {
            ChatUserInfo sender = new ChatUserInfo();
            sender.setId(uri.getQueryParameter("targetId"));
            sender.setName(uri.getQueryParameter("title"));
            args.putSerializable(Constants.KEY_SENDER, sender);
            // The last path segment names the type, e.g. "private" in .../conversation/private. A
            // null result falls back to PRIVATE. The type is stored as a JSON string, so the
            // fragment must read it back the same way.
            Conversation.ConversationType type = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            args.putString(Constants.KEY_CONVERSATION_TYPE,
                    JSON.toJSONString(type == null ? Conversation.ConversationType.PRIVATE : type));
        }
        fragment.setArguments(args);
        // replace rather than add, so the container holds only this fragment. The commit also goes
        // through after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.privateChatContainer, fragment).commitAllowingStateLoss();
    }
}

package com.cyneren.wfx.module.message.im.chat;

import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;

/**
 * 消息: the conversation list on a page of its own, for the shells whose tabs have no message tab.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("消息");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        YlConversationListFragment fragment = new YlConversationListFragment();
        // The uri must be set before the fragment is added, since it decides which conversations
        // are listed.
        fragment.setUri(getConversationListUri());
        // commitAllowingStateLoss does not throw if state was already saved, but then the fragment
        // may not survive a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.messageContainer, fragment).commitAllowingStateLoss();
    }
}

package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

/**
 * A chat action (plugin) was tapped in the input bar of the conversation with target_id.
 */
public class PluginClickEvent {

    /**
     * Tells subscribers which conversation the tapped action belongs to.
     */
    public String target_id;
    public ChatActionModel chatActionModel;

    public PluginClickEvent(String target_id, ChatActionModel chatActionModel) {
        this.target_id = target_id;
        this.chatActionModel = chatActionModel;
    }
}

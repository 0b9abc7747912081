/*
 * Serializable holder of a team's extra chat buttons. The list stays null until it is set.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.Serializable;
import java.util.List;

/**
 * Extra input-bar buttons that a team offers in its chat.
 */
public class ChatExendedBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -2640946353436616302L;

    private List<ChatActionModel> buttons;

    public List<ChatActionModel> getButtons() {
        return buttons;
    }

    public void setButtons(List<ChatActionModel> buttons) {
        this.buttons = buttons;
    }
}

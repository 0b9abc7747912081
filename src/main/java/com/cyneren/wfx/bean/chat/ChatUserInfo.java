package com.cyneren.wfx.bean.chat;

import java.io.Serializable;

/**
 * Who a conversation is with (a user, a team group or an official account): id, name and
 * avatar, as the chat info cache keeps them.
 */
public class ChatUserInfo implements Serializable {

    /**
     * Changing this number makes entries serialized earlier unreadable, so keep it when the fields
     * change.
     */
    private static final long serialVersionUID = 1923316018935584137L;

    private String id;
    private String name;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}

package com.ralnebex.redpacketsdk.bean;

/**
 * A group member offered as the recipient of an exclusive packet; sortLetters groups the list.
 */
public class RPUserBean {

    public String userId;
    public String userNickname;
    public String userAvatar;
    /**
     * Members with equal sortLetters fall under one heading of the list.
     */
    public String sortLetters;
}

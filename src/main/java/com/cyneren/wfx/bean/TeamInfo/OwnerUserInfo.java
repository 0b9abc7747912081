package com.cyneren.wfx.bean.TeamInfo;

import java.io.Serializable;

/**
 * Profile of a team member's owner (the user behind the member).
 */
public class OwnerUserInfo implements Serializable {

    private static final long serialVersionUID = 8818253371693440419L;

    /**
     * The owner's own nickname can differ from the member's team_nickname.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

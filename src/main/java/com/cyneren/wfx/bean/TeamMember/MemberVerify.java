package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

/**
 * An application to join a team, as a manager reviews it.
 */
public class MemberVerify implements Serializable {

    private static final long serialVersionUID = -1987613437146036312L;
}

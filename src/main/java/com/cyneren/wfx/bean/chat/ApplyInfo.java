package com.cyneren.wfx.bean.chat;

import com.alibaba.fastjson.JSON;

/**
 * A friend or team application, invitation or answer, carried as JSON in the extra of a contact
 * notification; the notification's operation says which step it is.
 */
public class ApplyInfo {

    /** type of a team (group) application */
    public static final String TYPE_TEAM = "team";
    /** type of a friend application */
    public static final String TYPE_FRIEND = "friend";

    /** someone asks to join (a team) */
    public static final String OPERATION_APPLY = "apply";
    /** someone invites the user (to a team, or to be friends) */
    public static final String OPERATION_INVITE = "invite";
    /** the user's application was approved */
    public static final String OPERATION_APPROVE = "approve";
    /** the user's application was refused */
    public static final String OPERATION_REFUSE = "refuse";
    /** someone accepted the user's team invitation */
    public static final String OPERATION_AGREE = "agree";

    private String apply_id;
    private String teamid;
    private String type;
    /**
     * Only exactly 1 means a manager sent it; the default 0, which a missing key also gives, means
     * not.
     */
    private int from_manager;
    private SourceUserInfoEntity sourceUserInfo;
    /**
     * YlHelperMsgBean sets this from the contact notification's operation after parsing, so an
     * opration in the extra JSON is replaced there.
     */
    private String opration;

    /**
     * Parses the notification extra; an unreadable extra gives an info without type, which is
     * neither a team nor a friend step.
     */
    public static ApplyInfo valueOf(String extra) {
        // Never returns null. A null, empty or malformed extra gives a blank info.
        ApplyInfo applyInfo = null;
        try {
            applyInfo = JSON.parseObject(extra, ApplyInfo.class);
        } catch (Exception e) {
            applyInfo = null;
        }
        // A failed parse and a null result both end here, so every is...() check on the blank info
        // answers false.
        return applyInfo == null ? new ApplyInfo() : applyInfo;
    }

    /**
     * Both type checks compare against the constant, so a null type is neither team nor friend.
     */
    private boolean isTeam() {
        return TYPE_TEAM.equals(type);
    }

    private boolean isFriend() {
        return TYPE_FRIEND.equals(type);
    }

    /**
     * True for every friend step, whatever the operation, including a missing one.
     */
    public boolean isFriendApplyMessage() {
        return isFriend();
    }

    public boolean isFriendInvite() {
        return isFriend() && OPERATION_INVITE.equals(opration);
    }

    public boolean isFriendApprove() {
        return isFriend() && OPERATION_APPROVE.equals(opration);
    }

    public boolean isFriendRefuse() {
        return isFriend() && OPERATION_REFUSE.equals(opration);
    }

    public boolean isGroupApply() {
        return isTeam() && OPERATION_APPLY.equals(opration);
    }

    public boolean isGroupInvite() {
        return isTeam() && OPERATION_INVITE.equals(opration);
    }

    public boolean isGroupApprove() {
        return isTeam() && OPERATION_APPROVE.equals(opration);
    }

    public boolean isGroupRefuse() {
        return isTeam() && OPERATION_REFUSE.equals(opration);
    }

    /**
     * "agree" answers the user's team invitation; "approve" answers the user's own application.
     */
    public boolean isGroupAgree() {
        return isTeam() && OPERATION_AGREE.equals(opration);
    }

    /**
     * Whether a team manager (not the team itself) sent the invitation.
     */
    public boolean isFromManger() {
        return from_manager == 1;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFrom_manager() {
        return from_manager;
    }

    public void setFrom_manager(int from_manager) {
        this.from_manager = from_manager;
    }

    public SourceUserInfoEntity getSourceUserInfo() {
        return sourceUserInfo;
    }

    public void setSourceUserInfo(SourceUserInfoEntity sourceUserInfo) {
        this.sourceUserInfo = sourceUserInfo;
    }

    public String getOpration() {
        return opration;
    }

    public void setOpration(String opration) {
        this.opration = opration;
    }

    /**
     * The user who sent the application or answer.
     */
    public static class SourceUserInfoEntity {

        private String userId;
        private String name;
        private String portraitUri;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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
}

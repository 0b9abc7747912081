package com.ralnebex.redpacketsdk.bean;

/**
 * The data a red packet token is requested with; which fields are needed depends on authMethod.
 */
public class TokenData {

    /**
     * Decides which block of fields below the token request needs.
     */
    public String authMethod;

    // AUTH_METHOD_SIGN
    public String authPartner;
    public String appUserId;
    public String timestamp;
    public String authSign;
    /**
     * Every field is a String, flags like this one included.
     */
    public String autoRegister;

    // AUTH_METHOD_EASE_MOB
    public String orgName;
    public String appName;
    public String imUserId;
    public String imToken;

    // AUTH_METHOD_YTX
    public String appId;
    public String userName;
}

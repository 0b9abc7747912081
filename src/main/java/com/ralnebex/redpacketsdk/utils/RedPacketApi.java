/*
 * Builds the query URLs for the red packet HTTP endpoints and the parameter maps sent with partner
 * or IM based authentication. Each URL method appends a fixed endpoint to a StringBuilder, then
 * URL-encodes each query value as UTF-8 before appending it. If encoding fails, the stack trace is
 * printed and whatever had been appended so far is returned. The two map builders copy fields from
 * a TokenData under the request key names. One lazily created instance is shared through
 * getInstance.
 */
package com.ralnebex.redpacketsdk.utils;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.TokenData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class RedPacketApi {
    /**
     * volatile so the double-checked lazy initialisation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile RedPacketApi instance = null;

    private RedPacketApi() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static RedPacketApi getInstance() {
        if (instance == null) {
            synchronized (RedPacketApi.class){
                if (instance == null){
                    instance = new RedPacketApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取检查红包的URL
     */
    public String getCheckUrl(String packetType) {

        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/check");
            // The value is encoded before it is appended, e.g. packetType "a b" becomes "a+b",
            // giving ".../check?ID=a+b".
            builder.append("?ID=").append(URLEncoder.encode(packetType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Copies five TokenData fields as they are into a new map on each call; a null field is stored
     * as a null value, since HashMap accepts them.
     */
    public HashMap<String, String> buildPartnerParams(TokenData token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("partner", token.authPartner);
        params.put("user_id", token.appUserId);
        params.put("timestamp", token.timestamp);
        params.put("reg_hongbao_user", token.autoRegister);
        params.put("sign", token.authSign);
        return params;
    }

    public HashMap<String, String> buildAuthParams(TokenData token) {
        HashMap<String, String> params = new HashMap<>();

        // authMethod must be non-null here or equals throws NullPointerException; any value other
        // than the two handled leaves the map empty.
        if (token.authMethod.equals("AUTH_METHOD_EASE_MOB")) {
            params.put("orgName", token.orgName);
            params.put("appName", token.appName);
            params.put("imUserId", token.imUserId);
            params.put("imToken", token.imToken);
            params.put("userId", token.appUserId);
        } else if (token.authMethod.equals("AUTH_METHOD_YTX")) {
            params.put("appId", token.appId);
            // The YTX branch sends the token's userName under the imUserId key and sends no
            // userId.
            params.put("imUserId", token.userName);
            params.put("imToken", token.imToken);
            params.put("timestamp", token.timestamp);
        }

        return params;
    }

    /**
     * 获取发出红包的URL
     */
    public String getSentUrl(int offset, int length) {

        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/sent");
            // The numbers are made into strings by concatenation before encoding; offset 0 and
            // length 10 give ".../sent?Offset=0&Length=10".
            builder.append("?Offset=").append(URLEncoder.encode(offset + "", "UTF-8"));
            builder.append("&Length=").append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 获取收到红包的URL
     */
    public String getReceivedUrl(int offset, int length) {

        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/received");
            builder.append("?Offset=").append(URLEncoder.encode(offset + "", "UTF-8"));
            builder.append("&Length=").append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 获取详细列表的URL
     */
    public String getDetailUrl(String packetId, String payMemberIdentifier, int offset, int length) {

        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/detail");
            builder.append("?ID=").append(URLEncoder.encode(packetId, "UTF-8"));
            // UserId is added only when payMemberIdentifier is neither null nor empty, so ID "p1",
            // an empty identifier, offset 0 and length 20 give "?ID=p1&Offset=0&Length=20".
            if (!TextUtils.isEmpty(payMemberIdentifier)) {
                builder.append("&UserId=").append(URLEncoder.encode(payMemberIdentifier, "UTF-8"));
            }
            builder.append("&Offset=").append(URLEncoder.encode(offset + "", "UTF-8"));
            builder.append("&Length=").append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 获取广告详情页面
     */
    public String getAdDetailUrl(String palcement) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/ad-detail");
            builder.append("?ID=").append(URLEncoder.encode(palcement, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();

    }

    /**
     * 获取账单查询的URL
     */
    public String getBillUrl(String respRef) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("https://api.redpacket.example/api/hongbao/payment/bill");
            // Concatenating with "" turns a null respRef into the text "null", so the URL then
            // ends "BillRef=null" instead of throwing.
            builder.append("?BillRef=").append(URLEncoder.encode(respRef + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}

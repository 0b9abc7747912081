/*
 * Builds the HTTP headers for red packet requests and reads IM login data into a TokenData.
 * getRequestHeader combines the stored token and device id from RPPreferenceManager with a fixed
 * version string and a new request id. It logs a copy of the header with the token removed.
 * getTokenData reaches an IM SDK class through reflection and parses the JSON text that class
 * returns.
 */
package com.ralnebex.redpacketsdk.utils;

import com.ralnebex.redpacketsdk.bean.TokenData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestUtil {

    private static RequestUtil instance;

    private RequestUtil() {
    }

    private String getDeviceId2() {
        return RPPreferenceManager.getInstance().getDeviceId();
    }

    private String getRpToken() {
        return RPPreferenceManager.getInstance().getRPToken();
    }

    public static RequestUtil getInstance() {
        if (instance == null){
            synchronized (RequestUtil.class){
                if (instance == null){
                    instance = new RequestUtil();
                }
            }
        }
        return instance;
    }

    public HashMap<String, String> getRequestHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("x-auth-token", getRpToken());
        header.put("device-id", getDeviceId2());
        header.put("version", "android_rp_ali_2.0.0");
        // Math.random() is in [0,1), so this yields 1000 to 9999, always four digits; with time
        // 5000 and random 1234 the id is "50001234".
        int random = (int) (9000 * Math.random()) + 1000;
        header.put("request-id",String.valueOf(System.currentTimeMillis()) + random);

        // the auth token is left out of the log
        HashMap<String, String> loggedHeader = new HashMap<>(header);
        loggedHeader.remove("x-auth-token");
        DebugLogger.log("header_info", loggedHeader.toString());

        return header;
    }

    /**
     * Builds a whole new header to read this value, so each call returns a freshly generated id,
     * not one already sent.
     */
    public String getRequestId(){
        return getRequestHeader().get("request-id");
    }

    public TokenData getTokenData() {
        DebugLogger.log("RedPacket", "Get TokenData From YTX Start!");
        TokenData data = new TokenData();
        try {
            // Loading the class by name leaves no compile-time reference to it; a missing class,
            // constructor or method ends up in the catch below.
            Class<?> clazz = Class.forName("com.yuntongxun.ecsdk.ECDevice");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object ecdevice = constructor.newInstance();
            Method getDataMap = clazz.getDeclaredMethod("getDataMap");
            getDataMap.setAccessible(true);
            String dataMap = getDataMap.invoke(ecdevice).toString();
            // the raw data holds the IM token, so only its length is logged
            DebugLogger.log("RedPacket", "TokenData String length : " + dataMap.length());
            // optString returns "" for missing keys, so absent fields become empty strings rather
            // than null.
            JSONObject object = new JSONObject(dataMap);
            data.timestamp = object.optString("timestamp");
            data.imToken = object.optString("imToken");
            data.userName = object.optString("userName");
            data.appId = object.optString("appId");
            data.authMethod = "AUTH_METHOD_YTX";
            DebugLogger.log("RedPacket", "TokenData Params :" + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log("RedPacket", "Get TokenData From YTX Exception :" + e.getMessage());
        }
        // Returned even after a failure, with the fields left as constructed when loading or
        // parsing threw.
        return data;
    }
}

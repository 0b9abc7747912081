/*
 * Keeps SDK settings in one private SharedPreferences file behind a singleton, with one getter and
 * setter per key. init must run before getInstance; the constructor builds the static prefs and
 * one shared editor, and each setter puts a value and commits it synchronously. Getters supply
 * defaults when a key is absent, such as "0.01" and "100" for the amount limits and -1 for the
 * expiry times. Greetings and random greetings are stored as JSON array strings and parsed on
 * read. clearCache wipes everything but the device id and auth method.
 */
package com.ralnebex.redpacketsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RPPreferenceManager {
    private static SharedPreferences prefs;
    /**
     * One editor is reused by every setter, which is why the lint warning about an uncommitted
     * edit is suppressed.
     */
    private static SharedPreferences.Editor editor;
    /**
     * keys
     */
    private static String tokenKey = "SHARED_KEY_LM_TOKEN";
    private static String openUrlKey = "SHARED_KEY_OPEN_URL";
    private static String bgUrlKey = "SHARED_KEY_BG_URL";
    private static String deviceIdKey = "SHARED_KEY_DEVICE_ID";
    private static String moneyLimitKey = "SHARED_KEY_MONEY_LIMIT";
    private static String minLimitKey = "SHARED_KEY_MONEY_MIN_LIMIT";
    private static String fileTimeKey = "SHARED_KEY_FILE_TIME";
    private static String fileLengthKey = "SHARED_KEY_FILE_LENGTH";
    private static String appUserIdKey = "SHARED_KEY_APP_USER_ID";
    private static String tokenExpiresTimeKey = "SHARED_KEY_TOKEN_EXPIRES_TIME";
    private static String greetingKey = "SHARED_KEY_GREETING";
    private static String randomGreetingKey = "SHARED_KEY_RANDOM_GREETING";
    private static String ownerNameKey = "SHARED_KEY_OWNER_NAME";
    private static String settingExpiresTimeKey = "SHARED_KEY_SETTING_EXPIRES_TIME";
    private static String maxGroupPacketCountKey = "SHARED_KEY_MAX_GROUP_PACKET_COUNT";
    private static String authMethodKey = "SHARED_KEY_AUTH_METHOD";
    private static String aliAccountKey = "SHARED_KEY_ALI_ACCOUNT";

    private static RPPreferenceManager instance;

    @SuppressLint("CommitPrefEdits")
    private RPPreferenceManager(Context context) {
        prefs = context.getSharedPreferences("RedPacketSettings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RPPreferenceManager(context);
        }
    }

    public static synchronized RPPreferenceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init first!");
        }
        return instance;
    }

    public String getRPToken() {
        return prefs.getString(tokenKey, null);
    }

    public void setRPToken(String rpToken) {
        editor.putString(tokenKey, rpToken);
        // commit writes synchronously; its boolean result is ignored here and in the other
        // setters.
        editor.commit();
    }

    public String getOwnerName() {
        return prefs.getString(ownerNameKey, null);
    }

    public void setOwnerName(String ownerName) {
        editor.putString(ownerNameKey, ownerName);
        editor.commit();
    }

    public String getOpenUrl() {
        return prefs.getString(openUrlKey, null);
    }

    public void setOpenUrl(String openUrl) {
        editor.putString(openUrlKey, openUrl);
        editor.commit();
    }

    public String getBgUrl() {
        return prefs.getString(bgUrlKey, null);
    }

    public void setBgUrl(String bgUrl) {
        editor.putString(bgUrlKey, bgUrl);
        editor.commit();
    }

    public String getDeviceId() {
        return prefs.getString(deviceIdKey, null);
    }

    /**
     * Package-private, like the file time and length accessors, so only classes in this package
     * such as FileUtil can call it.
     */
    void setDeviceId(String deviceId) {
        editor.putString(deviceIdKey, deviceId);
        editor.commit();
    }

    /**
     * Amounts are kept as strings; the default minimum is "0.01".
     */
    public String getMinLimit() {
        return prefs.getString(minLimitKey, "0.01");
    }

    public void setMinLimit(String minLimit) {
        editor.putString(minLimitKey, minLimit);
        editor.commit();
    }

    public String getLimit() {
        return prefs.getString(moneyLimitKey, "100");
    }

    public void setLimit(String limit) {
        editor.putString(moneyLimitKey, limit);
        editor.commit();
    }

    /**
     * An unset time reads as the current time, so a missing file time looks newly created.
     */
    long getFileTime() {
        return prefs.getLong(fileTimeKey, System.currentTimeMillis());
    }

    void setFileTime(long time) {
        editor.putLong(fileTimeKey, time);
        editor.commit();
    }

    /**
     * Entry count of the log file; 0 when unset.
     */
    int getFileLength() {
        return prefs.getInt(fileLengthKey, 0);
    }

    void setFileLength(int length) {
        editor.putInt(fileLengthKey, length);
        editor.commit();
    }

    public String getAppUserId() {
        return prefs.getString(appUserIdKey, null);
    }

    public void setAppUserId(String appUserId) {
        editor.putString(appUserIdKey, appUserId);
        editor.commit();
    }

    /**
     * -1 when no expiry time was ever stored.
     */
    public long getTokenExpiresTime() {
        return prefs.getLong(tokenExpiresTimeKey, -1);
    }

    public void setTokenExpiresTime(long tokenExpiresTime) {
        editor.putLong(tokenExpiresTimeKey, tokenExpiresTime);
        editor.commit();
    }

    /**
     * Example: a stored value of ["a","b"] gives a two-element array; an absent, empty or
     * unparseable value gives an empty array.
     */
    public String[] getGreetings() {
        String[] greetingArr = new String[]{};
        String result = prefs.getString(greetingKey, "");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray arr = new JSONArray(result);
                int length = arr.length();
                greetingArr = new String[length];
                for (int i = 0; i < length; i++) {
                    greetingArr[i] = arr.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return greetingArr;
    }

    public void setGreetings(String greetings) {
        editor.putString(greetingKey, greetings);
        editor.commit();
    }

    /**
     * Example: [{"Amount":2,"Greeting":"hi"}] gives one entry with amount "2.0" and greeting "hi";
     * a missing Amount becomes "NaN" and a missing Greeting becomes "".
     */
    public ArrayList<RedPacketInfo> getRandomGreeting() {
        String randomGreetings = prefs.getString(randomGreetingKey, "");
        ArrayList<RedPacketInfo> redPacketInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(randomGreetings)) {
            try {
                JSONArray arr = new JSONArray(randomGreetings);
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.optJSONObject(i);
                        RedPacketInfo redPacketInfo = new RedPacketInfo();
                        redPacketInfo.redPacketAmount = Double.toString(json.optDouble("Amount"));
                        redPacketInfo.redPacketGreeting = json.optString("Greeting");
                        redPacketInfoList.add(redPacketInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return redPacketInfoList;
    }

    public void setRandomGreeting(String randomGreetings) {
        editor.putString(randomGreetingKey, randomGreetings);
        editor.commit();
    }

    public long getSettingExpiresTime() {
        return prefs.getLong(settingExpiresTimeKey, -1);
    }

    public void setSettingExpiresTime(long expiresTime) {
        editor.putLong(settingExpiresTimeKey, expiresTime);
        editor.commit();
    }

    public int getMaxPacketCount() {
        // Group packet count defaults to 100 when unset.
        return prefs.getInt(maxGroupPacketCountKey, 100);
    }

    public void setMaxPacketCount(int maxCount) {
        editor.putInt(maxGroupPacketCountKey, maxCount);
        editor.commit();
    }

    public void clearCache() {
        String deviceId = getDeviceId();
        String authMethod = getAuthMethod();
        // Clears through a fresh editor with apply, then writes the two kept values back through
        // the shared editor; a null device id removes that key, and an absent auth method is
        // written back as the default.
        prefs.edit().clear().apply();
        setDeviceId(deviceId);
        setAuthMethod(authMethod);
    }

    public String getAuthMethod() {
        // The default is a fixed method string used when none was stored.
        return prefs.getString(authMethodKey, "AUTH_METHOD_EASE_MOB");
    }

    public void setAuthMethod(String authMethod) {
        editor.putString(authMethodKey, authMethod);
        editor.commit();
    }

    public String getAliAccount() {
        // Empty string, not null, when unset.
        return prefs.getString(aliAccountKey, "");
    }

    public void setAliAccount(String aliAccount) {
        editor.putString(aliAccountKey, aliAccount);
        editor.commit();
    }

}

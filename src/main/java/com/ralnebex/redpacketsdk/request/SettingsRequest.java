package com.ralnebex.redpacketsdk.request;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/hongbao/settings: stores the amount limits, the packet count limit and the greetings;
 * the greetings go to the callback.
 */
public class SettingsRequest extends BaseRequest {

    @Override
    protected Object parse(JSONObject data) throws JSONException {
        RPPreferenceManager manager = RPPreferenceManager.getInstance();
        // Each value is stored as soon as it is read, so a missing later field throws after the
        // earlier ones are already saved.
        manager.setLimit(data.getString("MaxMoney"));
        manager.setMinLimit(data.getString("MinMoney"));
        manager.setMaxPacketCount(data.getInt("MaxCount"));
        JSONArray greetings = data.getJSONArray("Greetings");
        manager.setGreetings(greetings.toString());
        // The time is stamped only once every field has parsed.
        manager.setSettingExpiresTime(System.currentTimeMillis());
        return manager.getGreetings();
    }
}

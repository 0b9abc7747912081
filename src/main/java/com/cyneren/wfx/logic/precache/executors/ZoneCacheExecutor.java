package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the cached zone table from the server and stores it as a JSON map in preferences;
 * progress is reported through UpdateZoneEvent and StartParseZoneEvent.
 */
public class ZoneCacheExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle args) {
        //更新地区
        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long localUpdate = System.currentTimeMillis();
        preferenceUtil.setZoneLocalUpdateTime(localUpdate);
        // A last-update time of zero or less asks for the full table; a positive one asks for
        // the changes since that server time. The local stamp is written before the request so
        // that other triggers see an update already in flight.
        final boolean isFull = preferenceUtil.getZoneLastUpdateTime() <= 0;
        NetworkRepository.requestGetZone(isFull, preferenceUtil.getZoneLastUpdateTime(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Clearing the local stamp on failure lets the next 4-hour check in BaseActivity
                // retry at once, because (now - 0) gives a very large interval.
                PreferenceUtil.getInstance().setZoneLocalUpdateTime(0);
                EventBus.getDefault().post(new UpdateZoneEvent(false, ""));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Success is posted before parsing, so listeners hear true even when the body
                // turns out to be malformed.
                EventBus.getDefault().post(new UpdateZoneEvent(true, ""));
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    long update_at = Utils.str2Long(jsonObject.optString("updated_at",""));
                    JSONObject jsonArray = jsonObject.optJSONObject("zone_hash");
                    if (jsonArray != null) {
                        saveZoneData(jsonArray, isFull);

                    }
                    // The server time is kept only when present and nonzero. An empty or missing
                    // "updated_at" leaves the old value, so the next request is made the same way.
                    if (update_at != 0) {
                        PreferenceUtil.getInstance().setZoneLastUpdateTime(update_at);
                    }
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    private void saveZoneData(final JSONObject zonObject, final boolean isFull) {
        EventBus.getDefault().post(new StartParseZoneEvent());
        // Parsing and serializing the whole table runs off the calling thread. A full pull replaces
        // the stored map; an incremental one holds only the changed lists, which replace theirs in
        // the stored map. Nothing signals when the write is done.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Iterator<String> iterators = zonObject.keys();
                Map<String, List<ZoneBean>> zoneBeanMaps = new HashMap<>();
                String stored = PreferenceUtil.getInstance().getZoneMaps();
                if (!isFull && !TextUtils.isEmpty(stored)) {
                    zoneBeanMaps.putAll(JSON.parseObject(stored, new TypeReference<Map<String, List<ZoneBean>>>() {
                    }));
                }
                while (iterators.hasNext()) {
                    String key = iterators.next();
                    // A key whose value is not an array gives null here, and item.toString() then
                    // throws inside this thread.
                    JSONArray item = zonObject.optJSONArray(key);
                    List<ZoneBean> tmpZones = JSON.parseArray(item.toString(), ZoneBean.class);
                    zoneBeanMaps.put(key, tmpZones);
                }
                String maps = JSON.toJSONString(zoneBeanMaps);
                PreferenceUtil.getInstance().setZoneMaps(maps);
            }
        }.start();
    }
}

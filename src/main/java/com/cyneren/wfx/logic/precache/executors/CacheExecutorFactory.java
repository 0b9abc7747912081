/*
 * Maps a bundle's action string to a new caching executor, with one class per known action.
 * getExecutorList repeats this lookup for every entry of the bundle's actions array.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.logic.precache.PreCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class CacheExecutorFactory {
    public static final String ACTIONS = "actions";
    public static final String ACTION = "action";

    /**
     * Returns null when the action is missing, empty or not one of the six known values, so
     * callers must check the result before calling execute.
     */
    public static CacheExecutor getExecutor(Bundle bundle) {
        String action = bundle.getString(ACTION);
        CacheExecutor executor = null;
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        switch (action) {
            case "background_service_parse_domain":
                executor = new ParseDomainExecutor();
                break;
            case "background_get_server_time":
                executor = new TimeStampCacheExecutor();
                break;
            case "background_request_team_member":
                executor = new TeamMemberInfoCacheExecutor();
                break;
            case "background_request_official_account":
                executor = new OfficialAccountCacheExecutor();
                break;

            case "background_cache_people_info":
                executor = new PreCacheExecutor();
                break;
            case "background_service_update_zone":
                executor = new ZoneCacheExecutor();
                break;
            default:
                break;
        }
        return executor;
    }

    // 一个bundle包含多个action时,使用此方法
    public static List<CacheExecutor> getExecutorList(Bundle bundle) {
        List<CacheExecutor> cacheExecutors = new ArrayList<>();
        String[] actions = bundle.getStringArray(ACTIONS);
        if (actions != null && actions.length > 0) {
            for (String action : actions) {
                // Each action is written into the shared bundle before the lookup, so afterwards
                // the bundle's action key holds the last array entry.
                bundle.putString(ACTION, action);
                CacheExecutor cacheExecutor = getExecutor(bundle);
                // Unknown actions are added as null entries, so the list matches the array's
                // length but may contain nulls. A null or empty array returns an empty list.
                cacheExecutors.add(cacheExecutor);
            }
        }
        return cacheExecutors;
    }
}

/*
 * Keeps one TeamMember per team id in a static map and mirrors each addition into a private
 * preferences file as JSON. initConfig should run first: it binds the storage and reloads the map
 * from the file. Both methods lock on the class, so a reload and an addition never interleave.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own membership of each team (nickname in the team, manager, banned ...), by team id:
 * the first-level cache in memory, stored in the app's preferences across starts.
 */
public class TempTeamMemberInfoCacheWarp {

    private static final String FILE_NAME = "team_member_cache";
    private static final Map<String, TeamMember> members = new HashMap<String, TeamMember>();
    private static SharedPreferences storage;

    public static synchronized void initConfig(Context context) {
        storage = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Clearing first makes a repeated initConfig leave exactly what the file holds.
        members.clear();
        for (Map.Entry<String, ?> stored : storage.getAll().entrySet()) {
            // An unreadable stored value is logged and skipped, so the other entries still load.
            try {
                TeamMember member = JSON.parseObject(String.valueOf(stored.getValue()), TeamMember.class);
                if (member != null) {
                    members.put(stored.getKey(), member);
                }
            } catch (Exception e) {
                MLog.printStackTrace(e);
            }
        }
    }

    public static synchronized void addTeamMemberToMember(Context context, TeamMember teamMember) {
        if (teamMember == null || TextUtils.isEmpty(teamMember.team_id)) {
            return;
        }
        // A later call for the same team replaces the earlier member outright, with no check of
        // which is newer.
        members.put(teamMember.team_id, teamMember);
        // Before initConfig the member is kept only in memory and is lost on restart.
        if (storage != null) {
            storage.edit().putString(teamMember.team_id, JSON.toJSONString(teamMember)).apply();
        }
    }
}

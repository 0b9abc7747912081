package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Requests of one team (set with setTeamId): its info, posts and pinned posts, and the member
 * actions of leaving it and inviting contacts.
 */
public class TeamRequestController extends BaseRequestController {

    /**
     * Set by the two-argument constructor or by setTeamId, and null until then.
     * requestOfficialTeamInfo, requestTopList and requestTeamPosts read it.
     */
    private String teamId;

    public TeamRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    public TeamRequestController(IDataResponse dataResponse, String teamId) {
        super(dataResponse);
        this.teamId = teamId;
    }

    /**
     * This constructor leaves teamId null. Call setTeamId before any of the team requests.
     */
    public TeamRequestController(IDataResponse dataResponse, Context context) {
        super(dataResponse, context);
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * The team's info with the named additions (supplier, posts_num, menubar ...), as seen by shop
     * b_id. Reply: 3119.
     */
    public void requestOfficialTeamInfo(String[] additions, String b_id) {
        Map<String, Object> params = new TreeMap<>();
        // additions go as one comma-joined string, e.g. {"supplier","posts_num"} gives
        // "supplier,posts_num". A null array still sends the key, with an empty string.
        params.put("additions", additions == null ? "" : TextUtils.join(",", additions));
        if (!TextUtils.isEmpty(b_id))
            params.put("b_id", b_id);
        getSendRequest(ServerUrl.TEAM.getTeamInfoUrl(teamId), params, 3119, false, "");
    }

    /**
     * The team's pinned posts. Reply: 3110.
     */
    public void requestTopList() {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", teamId);
        getSendRequest(ServerUrl.TEAM.TOPLIST, params, 3110, false, "");
    }

    /**
     * One page (10) of the team's posts of the given type, after the post max_id when set, else the
     * first. Reply: 3100.
     */
    public void requestTeamPosts(String type, String max_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("type", type);
        // With max_id the list continues after that post and no offset is sent. Without it, offset
        // 0 starts from the first post.
        if (!TextUtils.isEmpty(max_id))
            params.put("max_id", max_id);
        else
            params.put("offset", 0);
        params.put("limit", 10);
        getSendRequest(ServerUrl.INDEX.team_posts_list, params, 3100, false, "");
    }

    /**
     * The shop b_id leaves the team. Reply: 7001.
     */
    public void quitTeam(String team_id, String b_id) {
        // quitTeam and sendContactInvite take the team id as an argument and ignore the teamId
        // field.
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("b_id", b_id);
        postSendRequest(ServerUrl.TEAM.TEAM_QUIT, params, 7001, true, "");
    }

    /**
     * Invites a contact into the team. Reply: 3219.
     */
    public void sendContactInvite(String team_id, String passport_id, String b_id, String to_passport_id, String to_b_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("passport_id", passport_id);
        params.put("b_id", b_id);
        params.put("to_passport_id", to_passport_id);
        params.put("to_b_id", to_b_id);
        postSendRequest(ServerUrl.TEAM.TEAM_CONTACT_INVITE, params, 3219, true, "");
    }
}

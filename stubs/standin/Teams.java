/*
 * Serves the team, friend, official-account and supplier-home routes by reading and changing the
 * shared JSON lists in s.state, with no store of its own. Each write route first resolves the
 * logged-in shop through loggedIn and shopOf, answers 401 when there is none, and then checks the
 * caller's membership, ownership or addressee before changing records in place. Every change of a
 * membership status goes through setStatus, which creates the record when it is missing and stamps
 * updated_at on both the record and its team, so the groups route's incremental pull (pull_way
 * incr) picks it up. Lists that take a limit are cut by page only after they are filtered and
 * sorted.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server routes for teams, members, friends, official accounts and the supplier home. A team's
 * memberships live in "team_members" (status apply / success / refuse / quit / kicked; is_owner, is_manager),
 * kept in step with the team's member_b_ids and manager_b_ids that the posts routes read; a team's chat group
 * has the team's id; its chat input buttons are the team's "extended", else "chat_buttons". Invitations are in
 * "team_invites", friendships in "friends" (one record per direction), friend applications in
 * "friend_applies", official accounts in "official_accounts" (followers: shop ids), shops' follows of
 * suppliers in "follows", supplier certifications in "supplier_auths". Records that carry a "status" field go
 * out in the {"status":"success","data":...} envelope, which the app tells apart by that field.
 */
final class Teams {

    private Teams() {
    }

    static void register(Standin s) {
        String member = "/api/t-member/club/member";
        String relation = "/api/m-relation/club/member-relation";
        s.route("GET", "/api/team/club/b/{b_id}/myteams", req -> myTeams(s, req));
        s.route("GET", "/api/team/club/b/{b_id}/applied_teams", req -> appliedTeams(s, req));
        s.route("GET", "/api/team/club/team/search", req -> searchTeams(s, req));
        s.route("GET", "/api/team/club/team/{id}", req -> teamInfo(s, req));
        s.route("POST", "/api/team/club/team/{id}/announcement", req -> announce(s, req));
        s.route("GET", "/api/t-group/club/team-group/whose", req -> groups(s, req));
        s.route("GET", member + "/member/relation", req -> relation(s, req));
        s.route("GET", member + "/member", req -> members(s, req));
        s.route("POST", member + "/apply", req -> apply(s, req));
        s.route("GET", member + "/apply/{id}", req -> applyDetail(s, req));
        s.route("POST", member + "/apply/{id}/{answer}", req -> answerApply(s, req));
        s.route("POST", member + "/invite", req -> invite(s, req));
        s.route("POST", member + "/invite/{id}/agree", req -> agreeInvite(s, req));
        s.route("POST", member + "/quit_team", req -> quit(s, req));
        s.route("POST", member + "/batch_kick", req -> kick(s, req));
        s.route("POST", "/api/team-group/club/team-group/batch-change-level", req -> changeLevel(s, req));
        s.route("GET", relation + "/my-friend", req -> friends(s, req));
        s.route("GET", relation + "/apply", req -> friendApplies(s, req));
        s.route("POST", relation + "/apply/{id}/approve", req -> approveFriend(s, req));
        s.route("GET", relation + "/user-info", req -> userInfo(s, req));
        s.route("GET", "/api/o-account/club/official-account/my-follow", req -> officialAccounts(s, req));
        s.route("GET", "/api/team_posts/club/team_posts/toplist", req -> topPosts(s, req));
        s.route("GET", "/api/supplier/supplier/{id}", req -> supplier(s, req));
        s.route("GET", "/api/wfx/wfx/follow/info", req -> followInfo(s, req));
        s.route("POST", "/api/wfx/wfx/follow/apply-shop", req -> applyShop(s, req));
        s.route("GET", "/api/manager/supplierauth/info", req -> supplierAuth(s, req));
    }

    // ---- helpers ----

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject shop(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        return passport == null ? null : s.shopOf(passport);
    }

    private static JSONObject unauthorized(Standin.Req req) {
        req.status = 401;
        return Standin.error("401", "not logged in");
    }

    private static List<JSONObject> all(Standin s, String list) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        JSONArray array = s.state.getJSONArray(list);
        for (int i = 0; array != null && i < array.size(); i++) {
            records.add(array.getJSONObject(i));
        }
        return records;
    }

    private static String nextId(Standin s, String list, long first) {
        long max = first - 1;
        for (JSONObject record : all(s, list)) {
            max = Math.max(max, record.getLongValue("id"));
        }
        return String.valueOf(max + 1);
    }

    /** The membership record of a shop in a team, or null. */
    private static JSONObject membership(Standin s, String teamId, String bId) {
        for (JSONObject m : all(s, "team_members")) {
            if (m.getString("team_id").equals(teamId) && m.getString("b_id").equals(bId)) {
                return m;
            }
        }
        return null;
    }

    private static boolean isManager(JSONObject m) {
        return m != null && "success".equals(m.getString("status")) && (m.getIntValue("is_owner") == 1 || m.getIntValue("is_manager") == 1);
    }

    /** Sets a shop's membership status (creating the record), and keeps the team's member_b_ids in step. */
    private static JSONObject setStatus(Standin s, String teamId, String bId, String status) {
        JSONObject m = membership(s, teamId, bId);
        if (m == null) {
            JSONObject shop = s.find("shops", "shop_id", bId);
            m = new JSONObject(true);
            m.put("id", nextId(s, "team_members", 71001));
            m.put("team_id", teamId);
            m.put("b_id", bId);
            m.put("passport_id", shop == null ? "" : shop.getString("passport_id"));
            m.put("team_nickname", "");
            m.put("is_owner", 0);
            m.put("is_manager", 0);
            m.put("is_banned", 0);
            s.state.getJSONArray("team_members").add(m);
        }
        m.put("status", status);
        m.put("updated_at", Standin.now());
        JSONObject team = s.find("teams", "team_id", teamId);
        JSONArray ids = team.getJSONArray("member_b_ids");
        ids.remove(bId);
        JSONArray managers = team.getJSONArray("manager_b_ids");
        if (managers != null) {
            managers.remove(bId);
        }
        if ("success".equals(status)) {
            ids.add(bId);
            if (managers != null && m.getIntValue("is_manager") == 1) {
                managers.add(bId);
            }
        }
        team.put("updated_at", Standin.now());
        return m;
    }

    /** A shop's name and avatar as the app shows a person: nickname, avatar, b_id, updated_at. */
    private static JSONObject person(Standin s, String bId) {
        JSONObject shop = s.find("shops", "shop_id", bId);
        JSONObject passport = shop == null ? null : s.find("passports", "passport_id", shop.getString("passport_id"));
        String nickname = passport == null ? "" : passport.getJSONObject("userinfo").getString("nickname");
        JSONObject p = new JSONObject(true);
        p.put("b_id", bId);
        p.put("nickname", nickname == null || nickname.isEmpty() ? (shop == null ? "" : shop.getString("shop_title")) : nickname);
        p.put("avatar", shop == null ? "" : shop.getString("shop_logo"));
        p.put("updated_at", passport == null ? 0 : passport.getLongValue("updated_at"));
        return p;
    }

    private static JSONObject memberView(Standin s, JSONObject m) {
        JSONObject view = m.clone();
        JSONObject p = person(s, m.getString("b_id"));
        view.put("nickname", p.getString("nickname"));
        view.put("avatar", p.getString("avatar"));
        return view;
    }

    private static JSONObject teamView(JSONObject team) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"team_id", "team_name", "team_avatar", "team_background", "team_description",
                "team_announcement", "owner_b_id", "supplier_id", "type", "chat_allowed", "chat_opened", "created_at", "updated_at"}) {
            view.put(key, team.get(key));
        }
        return view;
    }

    private static List<JSONObject> teamsOf(Standin s, String bId, String status) {
        List<JSONObject> teams = new ArrayList<JSONObject>();
        for (JSONObject m : all(s, "team_members")) {
            JSONObject team = s.find("teams", "team_id", m.getString("team_id"));
            if (team != null && m.getString("b_id").equals(bId) && status.equals(m.getString("status"))) {
                teams.add(teamView(team));
            }
        }
        return teams;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** The limit parameter {"offset":..,"limit":..} applied to a list. */
    private static List<JSONObject> page(List<JSONObject> list, String limit) {
        if (limit == null) {
            return list;
        }
        JSONObject l = JSON.parseObject(limit);
        int from = Math.min(l.getIntValue("offset"), list.size());
        return list.subList(from, Math.min(list.size(), from + l.getIntValue("limit")));
    }

    // ---- teams ----

    /** The teams the shop belongs to, in one group. */
    private static Object myTeams(Standin s, Standin.Req req) {
        JSONObject group = new JSONObject();
        group.put("owner", teamsOf(s, req.var("b_id"), "success"));
        JSONArray groups = new JSONArray();
        groups.add(group);
        JSONObject answer = new JSONObject();
        answer.put("team_arr", groups);
        return answer;
    }

    private static Object appliedTeams(Standin s, Standin.Req req) {
        JSONObject answer = new JSONObject();
        answer.put("team_arr", teamsOf(s, req.var("b_id"), "apply"));
        return answer;
    }

    /** One page of the teams whose name holds the key (condition). */
    private static Object searchTeams(Standin s, Standin.Req req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject team : all(s, "teams")) {
            if (team.getString("team_name").contains(req.param("condition"))) {
                found.add(teamView(team));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("count", found.size());
        answer.put("team_arr", page(found, req.param("limit")));
        return answer;
    }

    /**
     * A team as shop b_id sees it, with the parts named in additions: group (its chat), owner (the shop's
     * membership), extended (chat input buttons), extended_menubar / menubar, supplier, posts_num, coop_suppliers.
     */
    private static Object teamInfo(Standin s, Standin.Req req) {
        JSONObject team = s.find("teams", "team_id", req.var("id"));
        if (team == null) {
            return Standin.error("30001", "团队不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("team", teamView(team));
        answer.put("url", "http://m.vendor.example/team/index/id/" + team.getString("team_id"));
        String additions = "," + req.param("additions") + ",";
        if (additions.contains(",group,")) {
            JSONObject group = new JSONObject();
            group.put("id", team.getString("team_id"));
            group.put("owner_b_id", team.getString("owner_b_id"));
            answer.put("group", group);
        }
        JSONObject m = membership(s, team.getString("team_id"), req.param("b_id"));
        if (additions.contains(",owner,") && m != null) {
            answer.put("owner", memberView(s, m));
        }
        if (additions.contains(",extended,")) {
            JSONObject extended = new JSONObject();
            extended.put("buttons", s.state.get("chat_buttons"));
            answer.put("extended", team.containsKey("extended") ? team.get("extended") : extended);
        }
        for (String part : new String[]{"extended_menubar", "menubar"}) {
            if (additions.contains("," + part + ",")) {
                answer.put(part, team.get(part));
            }
        }
        answer.put("products_url", team.get("products_url"));
        JSONObject supplier = s.find("suppliers", "supplier_id", team.getString("supplier_id"));
        if (additions.contains(",supplier,") && supplier != null) {
            JSONObject view = new JSONObject(true);
            view.put("supplier_id", supplier.getString("supplier_id"));
            view.put("supplier_title", supplier.getString("supplier_title"));
            view.put("source", "team");
            answer.put("supplier", view);
        }
        if (additions.contains(",posts_num,")) {
            int posts = 0;
            for (JSONObject post : all(s, "team_posts")) {
                posts += team.getString("team_id").equals(post.getString("team_id")) && post.getIntValue("deleted") == 0 ? 1 : 0;
            }
            answer.put("posts_num", posts);
        }
        if (additions.contains(",coop_suppliers,")) {
            JSONArray coop = new JSONArray();
            if (supplier != null) {
                coop.add(supplierView(s, supplier));
            }
            answer.put("coop_suppliers", coop);
        }
        return answer;
    }

    /** A manager sets the team announcement. */
    private static Object announce(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject team = s.find("teams", "team_id", req.var("id"));
        if (team == null || !isManager(membership(s, team.getString("team_id"), shop.getString("shop_id")))) {
            return Standin.error("30003", "没有权限");
        }
        team.put("team_announcement", req.param("announcement"));
        team.put("updated_at", Standin.now());
        return teamView(team);
    }

    /** The chat groups of the teams the shop has a membership in (my_status: its status), changed since last_updated_at. */
    private static Object groups(Standin s, Standin.Req req) {
        long since = "incr".equals(req.param("pull_way")) ? Long.parseLong(req.param("last_updated_at")) : 0;
        JSONArray list = new JSONArray();
        for (JSONObject m : all(s, "team_members")) {
            JSONObject team = s.find("teams", "team_id", m.getString("team_id"));
            long updatedAt = Math.max(team.getLongValue("updated_at"), m.getLongValue("updated_at"));
            if (m.getString("b_id").equals(req.param("b_id")) && updatedAt > since) {
                JSONObject group = new JSONObject(true);
                group.put("id", team.getString("team_id"));
                group.put("team_id", team.getString("team_id"));
                group.put("group_name", team.getString("team_name"));
                group.put("group_avatar", team.getString("team_avatar"));
                group.put("status", "normal");
                group.put("my_status", m.getString("status"));
                group.put("updated_at", String.valueOf(updatedAt));
                list.add(group);
            }
        }
        JSONObject data = new JSONObject();
        data.put("team_group_arr", list);
        return ok(data);
    }

    // ---- members ----

    private static Object relation(Standin s, Standin.Req req) {
        JSONObject m = membership(s, req.param("team_id"), req.param("b_id"));
        JSONObject answer = new JSONObject();
        answer.put("tm", m == null ? null : memberView(s, m));
        return answer;
    }

    /**
     * One page of a team's members with the status, owners and managers first; show_manager 1 leaves out the
     * founder; a nickname filters; sort_type / sort_order sort by that field.
     */
    private static Object members(Standin s, Standin.Req req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        String nickname = req.param("nickname");
        for (JSONObject m : all(s, "team_members")) {
            if (!m.getString("team_id").equals(req.param("team_id")) || !m.getString("status").equals(req.param("status"))
                    || ("1".equals(req.param("show_manager")) && m.getIntValue("is_owner") == 1)) {
                continue;
            }
            JSONObject view = memberView(s, m);
            if (nickname == null || view.getString("nickname").contains(nickname)) {
                found.add(view);
            }
        }
        final String sortType = req.param("sort_type");
        final boolean desc = "desc".equals(req.param("sort_order"));
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int rank = (b.getIntValue("is_owner") * 2 + b.getIntValue("is_manager")) - (a.getIntValue("is_owner") * 2 + a.getIntValue("is_manager"));
                if (rank != 0 || sortType == null) {
                    return rank;
                }
                int c = String.valueOf(a.get(sortType)).compareTo(String.valueOf(b.get(sortType)));
                return desc ? -c : c;
            }
        });
        JSONObject answer = new JSONObject();
        answer.put("member_count", found.size());
        answer.put("tm_arr", page(found, req.param("limit")));
        return answer;
    }

    /** Applies to join: with the team's key the shop joins at once, else the application waits for a manager. */
    private static Object apply(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String teamId = req.param("team_id");
        JSONObject team = s.find("teams", "team_id", teamId);
        if (team == null) {
            return Standin.error("30001", "团队不存在");
        }
        JSONObject m = membership(s, teamId, shop.getString("shop_id"));
        if (m != null && "success".equals(m.getString("status"))) {
            return Standin.error("30004", "已经是团队成员");
        }
        String key = req.param("key");
        if (key != null && !key.equals(team.getString("key"))) {
            return Standin.error("36969", "口令不正确");
        }
        m = setStatus(s, teamId, shop.getString("shop_id"), key != null ? "success" : "apply");
        m.put("source_id", req.param("source_id"));
        return ok(memberView(s, m));
    }

    private static Object applyDetail(Standin s, Standin.Req req) {
        JSONObject m = s.find("team_members", "id", req.var("id"));
        return m == null ? Standin.error("30002", "申请不存在") : ok(memberView(s, m));
    }

    /** A manager of the team approves or refuses a pending application. */
    private static Object answerApply(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject m = s.find("team_members", "id", req.var("id"));
        if (m == null || !"apply".equals(m.getString("status"))) {
            return Standin.error("36969", "申请已处理");
        }
        if (!isManager(membership(s, m.getString("team_id"), shop.getString("shop_id")))) {
            return Standin.error("36969", "没有权限");
        }
        boolean approve = "approve".equals(req.var("answer"));
        if (!approve && !"refuse".equals(req.var("answer"))) {
            req.status = 404;
            return Standin.error("404", "no route for " + req.path);
        }
        return ok(memberView(s, setStatus(s, m.getString("team_id"), m.getString("b_id"), approve ? "success" : "refuse")));
    }

    /** A member invites a shop (to_b_id) into the team. */
    private static Object invite(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String teamId = req.param("team_id");
        JSONObject inviter = membership(s, teamId, shop.getString("shop_id"));
        if (inviter == null || !"success".equals(inviter.getString("status"))) {
            return Standin.error("36969", "你不在该团队");
        }
        JSONObject invited = membership(s, teamId, req.param("to_b_id"));
        if (invited != null && "success".equals(invited.getString("status"))) {
            return Standin.error("30004", "已经是团队成员");
        }
        JSONObject invite = new JSONObject(true);
        invite.put("id", nextId(s, "team_invites", 73001));
        invite.put("team_id", teamId);
        invite.put("from_b_id", shop.getString("shop_id"));
        invite.put("to_b_id", req.param("to_b_id"));
        invite.put("to_passport_id", req.param("to_passport_id"));
        invite.put("from_manager", isManager(inviter) ? 1 : 0);
        invite.put("status", "invite");
        invite.put("created_at", Standin.now());
        s.state.getJSONArray("team_invites").add(invite);
        return ok(invite);
    }

    /** The invited shop agrees and joins. */
    private static Object agreeInvite(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject invite = s.find("team_invites", "id", req.var("id"));
        if (invite == null || !shop.getString("shop_id").equals(invite.getString("to_b_id")) || !"invite".equals(invite.getString("status"))) {
            return Standin.error("36969", "邀请已失效");
        }
        invite.put("status", "agree");
        return ok(memberView(s, setStatus(s, invite.getString("team_id"), invite.getString("to_b_id"), "success")));
    }

    /** A member leaves the team; its owner can't. */
    private static Object quit(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject m = membership(s, req.param("team_id"), shop.getString("shop_id"));
        if (m == null || !"success".equals(m.getString("status")) || m.getIntValue("is_owner") == 1) {
            return Standin.error("36969", "无法退出团队");
        }
        return ok(memberView(s, setStatus(s, m.getString("team_id"), m.getString("b_id"), "quit")));
    }

    /** A manager removes members (ids; kick_all: every plain member); managers only go at the owner's hand. */
    private static Object kick(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        String teamId = data.getString("team_id");
        JSONObject me = membership(s, teamId, shop.getString("shop_id"));
        if (!isManager(me)) {
            return Standin.error("36969", "没有权限");
        }
        JSONArray ids = data.getJSONArray("ids");
        JSONArray kicked = new JSONArray();
        for (JSONObject m : all(s, "team_members")) {
            boolean chosen = data.getIntValue("kick_all") == 1 || ids.contains(m.getString("id"));
            boolean allowed = m.getIntValue("is_owner") == 0 && (m.getIntValue("is_manager") == 0 || me.getIntValue("is_owner") == 1);
            if (m.getString("team_id").equals(teamId) && "success".equals(m.getString("status")) && chosen && allowed) {
                kicked.add(setStatus(s, teamId, m.getString("b_id"), "kicked").getString("id"));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("ids", kicked);
        return answer;
    }

    /** The team's owner sets the members' (team_member_ids: shop ids) level with each supplier ({supplier_id, level}). */
    private static Object changeLevel(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String teamId = req.param("team_id");
        JSONObject me = membership(s, teamId, shop.getString("shop_id"));
        if (me == null || me.getIntValue("is_owner") != 1) {
            return Standin.error("36969", "没有权限");
        }
        JSONArray settings = JSON.parseArray(req.param("supplier_level_settings"));
        JSONArray changed = new JSONArray();
        for (String bId : req.param("team_member_ids").split(",")) {
            JSONObject m = membership(s, teamId, bId);
            if (m != null && "success".equals(m.getString("status"))) {
                JSONObject levels = m.containsKey("levels") ? m.getJSONObject("levels") : new JSONObject();
                for (int i = 0; i < settings.size(); i++) {
                    levels.put(settings.getJSONObject(i).getString("supplier_id"), settings.getJSONObject(i).getString("level"));
                }
                m.put("levels", levels);
                changed.add(bId);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("team_member_ids", changed);
        return answer;
    }

    // ---- friends and official accounts ----

    private static JSONObject contact(Standin s, JSONObject friend) {
        JSONObject view = new JSONObject(true);
        JSONObject shop = s.find("shops", "shop_id", friend.getString("to_b_id"));
        view.put("to_b_id", friend.getString("to_b_id"));
        view.put("to_passport_id", shop == null ? "" : shop.getString("passport_id"));
        view.put("to_type", "b");
        view.put("friend_status", friend.getString("friend_status"));
        view.put("to_userinfo", person(s, friend.getString("to_b_id")));
        return view;
    }

    /**
     * The shop's friends changed since last_updated_at (all of them for a full pull); updated_at is the time pulled
     * from, as only the app's contacts cache moves its mark past the friends it keeps.
     */
    private static Object friends(Standin s, Standin.Req req) {
        long since = "incr".equals(req.param("pull_way")) ? Long.parseLong(req.param("last_updated_at")) : 0;
        JSONArray list = new JSONArray();
        for (JSONObject friend : all(s, "friends")) {
            if (friend.getString("b_id").equals(req.param("b_id")) && friend.getLongValue("updated_at") > since) {
                list.add(contact(s, friend));
            }
        }
        JSONObject data = new JSONObject();
        data.put("updated_at", since);
        data.put("mr_arr", list);
        return ok(data);
    }

    /** One page of the friend applications sent to the shop, newest first. */
    private static Object friendApplies(Standin s, Standin.Req req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject apply : all(s, "friend_applies")) {
            if (apply.getString("to_b_id").equals(req.param("b_id"))) {
                JSONObject view = apply.clone();
                view.put("from_userinfo", person(s, apply.getString("from_b_id")));
                found.add(view);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("applied_at"), a.getLongValue("applied_at"));
            }
        });
        JSONObject answer = new JSONObject();
        answer.put("count", found.size());
        answer.put("mrl_arr", page(found, req.param("limit")));
        return answer;
    }

    /** The shop the application was sent to approves it: both become friends. */
    private static Object approveFriend(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject apply = s.find("friend_applies", "id", req.var("id"));
        if (apply == null || !shop.getString("shop_id").equals(apply.getString("to_b_id"))) {
            return Standin.error("36969", "申请不存在");
        }
        apply.put("status", "approve");
        String[][] pairs = {{apply.getString("to_b_id"), apply.getString("from_b_id")}, {apply.getString("from_b_id"), apply.getString("to_b_id")}};
        for (String[] pair : pairs) {
            JSONObject friend = new JSONObject(true);
            friend.put("b_id", pair[0]);
            friend.put("to_b_id", pair[1]);
            friend.put("friend_status", "friend");
            friend.put("updated_at", Standin.now());
            s.state.getJSONArray("friends").add(friend);
        }
        return ok(apply);
    }

    private static Object userInfo(Standin s, Standin.Req req) {
        if (s.find("shops", "shop_id", req.param("b_id")) == null) {
            return Standin.error("36969", "用户不存在");
        }
        JSONObject answer = new JSONObject();
        answer.put("b_id", req.param("b_id"));
        answer.put("userinfo", person(s, req.param("b_id")));
        return answer;
    }

    /** The official accounts the logged-in shop follows, changed since last_updated_at. */
    private static Object officialAccounts(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        long since = "incr".equals(req.param("pull_way")) ? Long.parseLong(req.param("last_updated_at")) : 0;
        JSONArray list = new JSONArray();
        long updatedAt = since;
        for (JSONObject account : all(s, "official_accounts")) {
            if (account.getJSONArray("followers").contains(shop.getString("shop_id")) && account.getLongValue("updated_at") > since) {
                JSONObject view = account.clone();
                view.remove("followers");
                view.put("follow_status", "followed");
                list.add(view);
                updatedAt = Math.max(updatedAt, account.getLongValue("updated_at"));
            }
        }
        JSONObject data = new JSONObject();
        data.put("updated_at", updatedAt);
        data.put("official_accounts", list);
        return ok(data);
    }

    // ---- supplier home ----

    private static Object topPosts(Standin s, Standin.Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject post : all(s, "team_posts")) {
            if (post.getString("team_id").equals(req.param("team_id")) && post.getIntValue("is_top") == 1 && post.getIntValue("deleted") == 0) {
                JSONObject top = new JSONObject(true);
                top.put("posts_id", post.getString("id"));
                top.put("passport_id", post.getString("passport_id"));
                top.put("b_id", post.getString("b_id"));
                top.put("title", post.getString("title"));
                list.add(top);
            }
        }
        return list;
    }

    private static JSONObject supplierView(Standin s, JSONObject supplier) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"supplier_id", "supplier_title", "pic_path", "supplier_banner"}) {
            view.put(key, supplier.get(key));
        }
        for (JSONObject team : all(s, "teams")) {
            if ("official".equals(team.getString("type")) && supplier.getString("supplier_id").equals(team.getString("supplier_id"))) {
                view.put("official_team_id", team.getString("team_id"));
            }
        }
        return view;
    }

    private static Object supplier(Standin s, Standin.Req req) {
        JSONObject supplier = s.find("suppliers", "supplier_id", req.var("id"));
        return supplier == null ? Standin.error("36969", "供应商不存在") : supplierView(s, supplier);
    }

    private static JSONObject follow(Standin s, String shopId, String supplierId) {
        for (JSONObject follow : all(s, "follows")) {
            if (follow.getString("shop_id").equals(shopId) && follow.getString("supplier_id").equals(supplierId)) {
                return follow;
            }
        }
        return null;
    }

    /** The shop's follow of the supplier: {"follow":{...}}, or {} when it has none. */
    private static Object followInfo(Standin s, Standin.Req req) {
        JSONObject follow = follow(s, req.param("shop_id"), req.param("supplier_id"));
        JSONObject answer = new JSONObject();
        if (follow != null) {
            answer.put("follow", follow);
        }
        return answer;
    }

    /**
     * The shop becomes the supplier's distributor, unless the supplier forbade it. An agent's application form
     * (mobile, with name, reason and the mobile's apply_bshop code) is checked and kept with the follow.
     */
    private static Object applyShop(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null || !shop.getString("shop_id").equals(req.param("shop_id"))) {
            return unauthorized(req);
        }
        boolean form = req.param("mobile") != null;
        if (form && (empty(req.param("name")) || empty(req.param("reason")))) {
            return Standin.error("36969", "请填写姓名和申请理由");
        }
        if (form && !Accounts.useCode(s, req, "apply_bshop", true)) {
            return Accounts.wrongCode();
        }
        JSONObject follow = follow(s, req.param("shop_id"), req.param("supplier_id"));
        if (follow != null && "forbid".equals(follow.getString("b_status"))) {
            return Standin.error("36969", "已禁止");
        }
        if (follow == null) {
            follow = new JSONObject(true);
            follow.put("shop_id", req.param("shop_id"));
            follow.put("supplier_id", req.param("supplier_id"));
            s.state.getJSONArray("follows").add(follow);
        }
        follow.put("b_status", "success");
        follow.put("source", req.param("source"));
        follow.put("name", req.param("name"));
        follow.put("reason", req.param("reason"));
        follow.put("updated_at", Standin.now());
        return follow;
    }

    private static Object supplierAuth(Standin s, Standin.Req req) {
        JSONObject auth = s.find("supplier_auths", "supplier_id", req.param("supplier_id"));
        return auth == null ? new JSONObject() : auth;
    }
}

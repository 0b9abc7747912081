package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in server routes for posts, comments, sharing records and the web pages' API calls. Posts
 * live in "team_posts" (liked_b_ids: the shops that like one), comments in "team_post_comments",
 * share records in "forwards", reports in "reports", the web pages' agent tokens in "agent_tokens"; the posts'
 * pictures (/posts/<name>) are the files post-<name> beside this file. Pictures the app uploads go to the image
 * store's form upload ("POST /" of the upload host, as the Qiniu SDK sends it) with a token from
 * "upload_tokens"; each upload is kept in "uploads" (its key, size and uploader).
 */
final class Posts {

    private Posts() {
    }

    static void register(Standin s) {
        String posts = "/api/team_posts/club/team_posts";
        s.route("GET", posts + "/list", req -> list(s, req));
        s.route("POST", posts + "/comments", req -> comment(s, req));
        s.route("POST", posts + "/comments/{id}/delete", req -> deleteComment(s, req));
        s.route("GET", posts + "/{id}", req -> detail(s, req));
        s.route("POST", posts + "/{id}/{action}", req -> act(s, req));
        s.route("POST", posts, req -> add(s, req));
        s.route("GET", "/api/serv/serv/forwards", req -> forward(s, req));
        s.route("POST", "/api/manager/reports/add", req -> report(s, req));
        s.route("POST", "/api/platform/token/agent", req -> agentToken(s, req));
        s.route("GET", "/posts/{file}", req -> picture(req));
        s.route("GET", "/api/nova-image/image/qiniu-uploadtoken", req -> uploadToken(s, req));
        s.route("POST", "/", req -> upload(s, req));
    }

    /** The app's own API answer: {"status":"success","data":...}. */
    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("data", data);
        return answer;
    }

    /** The shop of the bearer token's passport, or null. */
    private static JSONObject shop(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        return passport == null ? null : s.shopOf(passport);
    }

    private static JSONObject unauthorized(Standin.Req req) {
        req.status = 401;
        return Standin.error("401", "not logged in");
    }

    /** A stored post as the app reads it: list_type, posts, publisher (the shop), group (the team), is_liked. */
    private static JSONObject view(Standin s, JSONObject post, String bId) {
        JSONObject posts = post.clone();
        JSONArray liked = post.getJSONArray("liked_b_ids");
        posts.remove("liked_b_ids");
        posts.put("liked_num", liked.size());
        int comments = 0;
        JSONArray all = s.state.getJSONArray("team_post_comments");
        for (int i = 0; i < all.size(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (post.getString("id").equals(c.getString("posts_id")) && c.getIntValue("deleted") == 0) {
                comments++;
            }
        }
        posts.put("comment_num", comments);
        posts.put("views_str", post.getIntValue("views") + "阅读");
        posts.put("click_url", "ylwfx:posts:posts_id=" + post.getString("id"));
        JSONObject shop = s.find("shops", "shop_id", post.getString("b_id"));
        JSONObject publisher = new JSONObject();
        publisher.put("id", post.getString("b_id"));
        publisher.put("name", shop == null ? "" : shop.getString("shop_title"));
        publisher.put("avatar", shop == null ? "" : shop.getString("shop_logo"));
        publisher.put("click_url", "ylwfx:member:" + post.getString("passport_id") + "," + post.getString("b_id"));
        JSONObject team = s.find("teams", "team_id", post.getString("team_id"));
        JSONObject group = new JSONObject();
        group.put("id", post.getString("team_id"));
        group.put("name", team == null ? "" : team.getString("team_name"));
        group.put("avatar", team == null ? "" : team.getString("team_avatar"));
        group.put("click_url", "ylwfx:team:team_id=" + post.getString("team_id"));
        JSONObject bean = new JSONObject();
        bean.put("list_type", "posts");
        bean.put("posts", posts);
        bean.put("publisher", publisher);
        bean.put("group", group);
        bean.put("is_liked", liked.contains(bId) ? 1 : 0);
        return bean;
    }

    private static JSONObject post(Standin s, String id) {
        JSONObject post = s.find("team_posts", "id", id);
        return post == null || post.getIntValue("deleted") == 1 ? null : post;
    }

    /** Whether the shop owns the team or is one of its managers ("team_members": is_owner, is_manager). */
    private static boolean manages(Standin s, String teamId, String bId) {
        JSONObject team = s.find("teams", "team_id", teamId);
        JSONArray members = s.state.getJSONArray("team_members");
        for (int i = 0; members != null && i < members.size(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (teamId.equals(m.getString("team_id")) && bId.equals(m.getString("b_id")) && "success".equals(m.getString("status"))
                    && (m.getIntValue("is_owner") == 1 || m.getIntValue("is_manager") == 1)) {
                return true;
            }
        }
        return team != null && bId.equals(team.getString("owner_b_id"));
    }

    /**
     * One page of posts, top ones first, then newest first: of the team "team_id", else of every team the
     * shop belongs to. Paged by max_id (posts older than it) when given, else by offset; limit per page.
     */
    private static Object list(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String bId = shop.getString("shop_id");
        String teamId = req.param("team_id");
        String maxId = req.param("max_id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray("team_posts");
        for (int i = 0; i < all.size(); i++) {
            JSONObject post = all.getJSONObject(i);
            JSONObject team = s.find("teams", "team_id", post.getString("team_id"));
            boolean inScope = teamId != null && !teamId.isEmpty() ? teamId.equals(post.getString("team_id"))
                    : team != null && team.getJSONArray("member_b_ids").contains(bId);
            boolean older = maxId == null || maxId.isEmpty() || Long.parseLong(post.getString("id")) < Long.parseLong(maxId);
            if (post.getIntValue("deleted") == 0 && inScope && older) {
                found.add(post);
            }
        }
        found.sort((a, b) -> a.getIntValue("is_top") != b.getIntValue("is_top")
                ? b.getIntValue("is_top") - a.getIntValue("is_top")
                : Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        int offset = maxId == null || maxId.isEmpty() ? Integer.parseInt(req.param("offset")) : 0;
        int limit = Integer.parseInt(req.param("limit"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(view(s, found.get(i), bId));
        }
        return ok(page);
    }

    /** A post, as a one-element list; each read counts as a view. */
    private static Object detail(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject post = post(s, req.var("id"));
        JSONArray answer = new JSONArray();
        if (post != null) {
            post.put("views", post.getIntValue("views") + 1);
            answer.add(view(s, post, shop.getString("shop_id")));
        }
        return ok(answer);
    }

    /**
     * An action of the logged-in shop on a post: like, unlike; top, cancel_top, essence, cancel_essence
     * (the team's managers); delete (the author or a manager).
     */
    private static Object act(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String bId = shop.getString("shop_id");
        String action = req.var("action");
        JSONObject post = post(s, req.var("id"));
        if (post == null) {
            return Standin.error("0040404", "话题不存在");
        }
        JSONArray liked = post.getJSONArray("liked_b_ids");
        boolean manager = manages(s, post.getString("team_id"), bId);
        if ("like".equals(action) || "unlike".equals(action)) {
            liked.remove(bId);
            if ("like".equals(action)) {
                liked.add(bId);
            }
        } else if (("top".equals(action) || "cancel_top".equals(action)) && manager) {
            post.put("is_top", "top".equals(action) ? 1 : 0);
        } else if (("essence".equals(action) || "cancel_essence".equals(action)) && manager) {
            post.put("is_essence", "essence".equals(action) ? 1 : 0);
        } else if ("delete".equals(action) && (manager || bId.equals(post.getString("b_id")))) {
            post.put("deleted", 1);
        } else {
            return Standin.error("0040403", "没有权限");
        }
        JSONObject data = new JSONObject();
        data.put("id", post.getString("id"));
        return ok(data);
    }

    /** A new post of the logged-in shop in the team "team_id" (a member's): title, content. */
    private static Object add(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        JSONObject shop = passport == null ? null : s.shopOf(passport);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject team = s.find("teams", "team_id", req.param("team_id"));
        if (team == null || !team.getJSONArray("member_b_ids").contains(shop.getString("shop_id"))) {
            return Standin.error("0040403", "不是团队成员");
        }
        JSONObject post = new JSONObject(true);
        post.put("id", nextId(s, "team_posts"));
        post.put("team_id", team.getString("team_id"));
        post.put("b_id", shop.getString("shop_id"));
        post.put("passport_id", passport.getString("passport_id"));
        post.put("type", 1);
        post.put("title", req.param("title"));
        post.put("content", req.param("content"));
        post.put("images", new JSONArray());
        post.put("liked_b_ids", new JSONArray());
        post.put("views", 0);
        post.put("is_top", 0);
        post.put("is_essence", 0);
        post.put("deleted", 0);
        post.put("created_at", Standin.now());
        s.state.getJSONArray("team_posts").add(post);
        JSONObject data = new JSONObject();
        data.put("id", post.getString("id"));
        return ok(data);
    }

    /** A comment of the logged-in shop on post "posts_id"; a reply (comments_type 2) names its comment_id. */
    private static Object comment(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        if (post(s, req.param("posts_id")) == null) {
            return Standin.error("0040404", "话题不存在");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Standin.error("0040001", "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", nextId(s, "team_post_comments"));
        comment.put("posts_id", req.param("posts_id"));
        comment.put("b_id", shop.getString("shop_id"));
        comment.put("comment_id", req.param("comment_id") == null ? "" : req.param("comment_id"));
        comment.put("comments_type", Integer.parseInt(req.param("comments_type")));
        comment.put("content", content);
        comment.put("deleted", 0);
        comment.put("created_at", Standin.now());
        s.state.getJSONArray("team_post_comments").add(comment);
        JSONObject data = new JSONObject();
        data.put("id", comment.getString("id"));
        return ok(data);
    }

    /** Deletes a comment of the logged-in shop. */
    private static Object deleteComment(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject comment = s.find("team_post_comments", "id", req.var("id"));
        if (comment == null || comment.getIntValue("deleted") == 1 || !shop.getString("shop_id").equals(comment.getString("b_id"))) {
            return Standin.error("0040403", "不能删除这条评论");
        }
        comment.put("deleted", 1);
        JSONObject data = new JSONObject();
        data.put("id", comment.getString("id"));
        return ok(data);
    }

    /** A share record ("data": owner_type, owner_id, platform, from_type, from_id, f_type, f_id). */
    private static Object forward(Standin s, Standin.Req req) {
        JSONObject forward = JSON.parseObject(req.param("data"));
        if (forward == null || forward.getString("platform") == null) {
            return Standin.error("0040001", "缺少分享信息");
        }
        forward.put("created_at", Standin.now());
        s.state.getJSONArray("forwards").add(forward);
        return ok(forward);
    }

    /** A report of the logged-in shop: report_type, report_id, reason, content. */
    private static Object report(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject report = new JSONObject(true);
        for (String key : new String[]{"report_type", "report_id", "reason", "content"}) {
            report.put(key, req.param(key));
        }
        report.put("b_id", shop.getString("shop_id"));
        report.put("created_at", Standin.now());
        s.state.getJSONArray("reports").add(report);
        return ok(report);
    }

    /**
     * An agent token for the web pages of the passport whose access token is sent: the body the app reads
     * is {"error":"","result":{"agent_token","expires_in"}}, expires_in being the end of its two hours in epoch seconds.
     */
    private static Object agentToken(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        String sent = String.valueOf(req.param("access_token"));
        String bearer = sent.startsWith("Bearer ") ? sent : "Bearer " + sent;
        if (passport == null || !bearer.equals(req.header("Authorization"))) {
            return Standin.error("401", "access token invalid");
        }
        JSONObject token = new JSONObject(true);
        token.put("agent_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("expires_in", Standin.now() + 7200);
        token.put("passport_id", passport.getString("passport_id"));
        token.put("client_id", req.param("client_id"));
        s.state.getJSONArray("agent_tokens").add(token);
        JSONObject result = new JSONObject(true);
        result.put("agent_token", token.getString("agent_token"));
        result.put("expires_in", token.getLongValue("expires_in"));
        JSONObject answer = new JSONObject();
        answer.put("error", "");
        answer.put("result", result);
        return answer;
    }

    /** A post's picture file, or 404. */
    private static Object picture(Standin.Req req) throws Exception {
        Path file = Paths.get("stubs/standin/files", "post-" + req.var("file"));
        if (!Files.isRegularFile(file)) {
            req.status = 404;
            return Standin.error("404", "no picture " + req.var("file"));
        }
        return Files.readAllBytes(file);
    }

    /**
     * An upload token of the logged-in passport, in the image store's form "name:sign:base64url(policy)"
     * (policy: scope, deadline), with the public domain of uploaded pictures and the upload host.
     */
    private static Object uploadToken(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        if (passport == null) {
            return unauthorized(req);
        }
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "pictures");
        policy.put("deadline", Standin.now() + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Real Qiniu upload tokens are "AccessKey:sign:policy", where sign is the URL-safe Base64
        // of an HMAC-SHA1 of the encoded policy under the secret key. This stub puts a hex MD5 of
        // the passport id plus the encoded policy in the middle part instead, and it never checks
        // that part again.
        String token = "standin:" + Standin.md5(passport.getString("passport_id") + encoded) + ":" + encoded;
        JSONObject issued = new JSONObject(true);
        issued.put("token", token);
        issued.put("passport_id", passport.getString("passport_id"));
        issued.put("deadline", policy.getLongValue("deadline"));
        s.state.getJSONArray("upload_tokens").add(issued);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("domain", "http://static.cdn-vendor.example/uploads");
        data.put("up_host", "static.cdn-vendor.example");
        return ok(data);
    }

    /**
     * The image store's form upload: multipart fields "token", "key" (optional) and "file". A token that
     * was issued and has not run out keeps the file under its key, else under the md5 of its bytes.
     */
    private static Object upload(Standin s, Standin.Req req) throws Exception {
        String type = String.valueOf(req.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            req.status = 400;
            return Standin.error("400", "not a form upload");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        String body = new String(Standin.readAll(req.exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        JSONObject fields = new JSONObject();
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            String value = part.substring(headEnd + 4, part.length() - 2);
            if ("file".equals(name.group(1))) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        // The real store checks the token's signature and its policy scope. This stub only looks
        // up the exact token string among the ones it issued and compares its stored deadline, so
        // the policy encoded inside the token is never read here.
        JSONObject issued = s.find("upload_tokens", "token", fields.getString("token"));
        if (issued == null || issued.getLongValue("deadline") < Standin.now()) {
            req.status = 401;
            JSONObject answer = new JSONObject();
            answer.put("error", "invalid token");
            return answer;
        }
        if (file == null) {
            req.status = 400;
            JSONObject answer = new JSONObject();
            answer.put("error", "no file");
            return answer;
        }
        // Qiniu's "hash" is its own etag: a URL-safe Base64 value built from SHA-1 digests of the
        // file's blocks. That etag is also the key when none is sent. This stub uses the lowercase
        // hex MD5 of the bytes instead, so its hashes and default keys differ from what the real
        // store gives for the same file.
        String hash = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(file)));
        JSONObject stored = new JSONObject(true);
        stored.put("key", fields.getString("key") != null ? fields.getString("key") : hash);
        stored.put("hash", hash);
        stored.put("size", file.length);
        stored.put("passport_id", issued.getString("passport_id"));
        s.state.getJSONArray("uploads").add(stored);
        JSONObject answer = new JSONObject(true);
        answer.put("key", stored.getString("key"));
        answer.put("hash", hash);
        return answer;
    }

    private static String nextId(Standin s, String list) {
        long max = 0;
        JSONArray records = s.state.getJSONArray(list);
        for (int i = 0; i < records.size(); i++) {
            max = Math.max(max, records.getJSONObject(i).getLongValue("id"));
        }
        return String.valueOf(max + 1);
    }
}

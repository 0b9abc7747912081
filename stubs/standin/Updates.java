package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in server routes of the app's updates, answered from the version state ("apps", keyed by client):
 * the file each app's update_url names (files/ beside this file), and the update service that the builds
 * outside production ask (PGYUpdatePrestener, PGYUpdateService): the published apps, an app's newest build
 * and its install (the same file). An app's key there is its client name; as both builds carry one package
 * name here, the published apps are those of the asking build (its user agent names an enterprise or not).
 */
final class Updates {

    private Updates() {
    }

    static void register(Standin s) {
        s.route("GET", "/download/{file}", req -> download(s, req));
        s.route("POST", "/apiv1/user/listMyPublished", req -> published(s, req));
        s.route("POST", "/apiv1/app/view", req -> view(s, req));
        s.route("GET", "/apiv1/app/install", req -> install(s, req));
    }

    private static Object download(Standin s, Standin.Req req) throws IOException {
        for (Object app : s.state.getJSONObject("apps").values()) {
            if (((JSONObject) app).getString("update_url").endsWith(req.path)) {
                return file((JSONObject) app);
            }
        }
        req.status = 404;
        return Standin.error("404", "no file " + req.path);
    }

    private static byte[] file(JSONObject app) throws IOException {
        String url = app.getString("update_url");
        return Files.readAllBytes(Paths.get("stubs/standin/files", url.substring(url.lastIndexOf('/') + 1)));
    }

    /** Page 1 holds the asking build's app, an Android one (appType 2); later pages are empty. */
    private static Object published(Standin s, Standin.Req req) {
        JSONArray list = new JSONArray();
        if ("1".equals(req.param("page"))) {
            String client = String.valueOf(req.header("User-Agent")).contains(" enterprise/") ? "wfx_ent" : "wfx";
            JSONObject app = new JSONObject();
            app.put("appKey", client);
            app.put("appType", 2);
            app.put("appIdentifier", s.state.getJSONObject("apps").getJSONObject(client).getString("identifier"));
            list.add(app);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return answer(data);
    }

    /** The app aKey's newest build: its stored version and update text; no other builds. */
    private static Object view(Standin s, Standin.Req req) {
        JSONObject app = s.state.getJSONObject("apps").getJSONObject(String.valueOf(req.param("aKey")));
        if (app == null) {
            return unknown(req);
        }
        JSONObject data = new JSONObject();
        data.put("appKey", req.param("aKey"));
        data.put("appVersion", app.getString("version"));
        data.put("appUpdateDescription", app.getString("update_info"));
        data.put("otherapps", new JSONArray());
        return answer(data);
    }

    private static Object install(Standin s, Standin.Req req) throws IOException {
        JSONObject app = s.state.getJSONObject("apps").getJSONObject(String.valueOf(req.param("aKey")));
        return app == null ? unknown(req) : file(app);
    }

    private static JSONObject answer(JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", "");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject unknown(Standin.Req req) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1001);
        answer.put("message", "unknown app " + req.param("aKey"));
        return answer;
    }
}

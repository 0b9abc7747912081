// Stand-in for the app's servers, which can't be had (its API host, the statistics collector, the
// HTTP DNS and the update service): one small JDK HTTP and HTTPS server on the loopback, ports 80 and
// 443, with its state in memory, seeded from stubs/standin/data.json. Host names reach it through
// stubs/standin/hosts (-Djdk.net.hosts.file), HTTPS through the test certificate in standin.p12,
// trusted with -Djavax.net.ssl.trustStore=stubs/standin/truststore.p12. Every answer is computed from
// the state. A route is one line in the constructor plus a handler method.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Standin {

    /** Folder of the seed data and the keystore, relative to the project root (the working directory). */
    private static final String DIR = "stubs/standin";
    /** Password of the test certificate's keystore (a test certificate, so in plain sight). */
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    /** Error code the app shows as a wrong user name or password. */
    private static final String WRONG_LOGIN = "0040312";

    private static final Standin INSTANCE = new Standin();

    private final List<Route> routes = new ArrayList<Route>();
    JSONObject state;
    /** Access token to passport_id, for the tokens handed out since the last reset. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private boolean listening;

    private Standin() {
        route("GET", "/d", this::httpDns);
        route("GET", "/api/app/app/{client}/version", this::version);
        route("POST", "/api/zone/zone", this::zones);
        route("POST", "/oauth/token/", this::token);
        route("GET", "/api/nova-passport/passport/init-info", this::initInfo);
        route("POST", "/api/nova-passport/passport/{passport_id}/create-shop", this::createShop);
        route("GET", "/collect", this::collect);
        Accounts.register(this);
        Products.register(this);
        Teams.register(this);
        Posts.register(this);
        Orders.register(this);
        Shops.register(this);
        RedPackets.register(this);
        Start.register(this);
        Updates.register(this);
    }

    /** Starts the server once per JVM (later calls do nothing), seeded from the data file. */
    public static void start() {
        synchronized (INSTANCE) {
            if (INSTANCE.listening) {
                return;
            }
            try {
                INSTANCE.seed();
                INSTANCE.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server can't start on 127.0.0.1:80/443", e);
            }
            INSTANCE.listening = true;
        }
    }

    /** Reseeds the state from the data file and forgets the tokens handed out. */
    public static void reset() {
        synchronized (INSTANCE) {
            try {
                INSTANCE.seed();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The state at a JSONPath (e.g. "$.collects"), as JSON text. */
    public static String get(String path) {
        synchronized (INSTANCE) {
            return JSON.toJSONString(JSONPath.eval(INSTANCE.state, path));
        }
    }

    /** Sets the state at a JSONPath (e.g. "$.apps.wfx_ent.version") to the given JSON text. */
    public static void put(String path, String json) {
        synchronized (INSTANCE) {
            JSONPath.set(INSTANCE.state, path, JSON.parse(json));
        }
    }

    /** data.json, then each area's seed file (seed-*.json): its lists are appended, its other keys set. */
    private void seed() throws IOException {
        state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8));
        File[] areas = new File(DIR).listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        Arrays.sort(areas);
        for (File area : areas) {
            JSONObject more = JSON.parseObject(new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : more.entrySet()) {
                if (e.getValue() instanceof JSONArray && state.get(e.getKey()) instanceof JSONArray) {
                    state.getJSONArray(e.getKey()).addAll((JSONArray) e.getValue());
                } else {
                    state.put(e.getKey(), e.getValue());
                }
            }
        }
        state.put("collects", new JSONArray());
        tokens.clear();
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(DIR + "/standin.p12");
        try {
            keyStore.load(in, KEYSTORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.start();
        }
    }

    // ---- dispatch ----

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<String>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** One request: its path variables, its query and form parameters and its headers. */
    static class Req {
        final String method;
        final String path;
        final HttpExchange exchange;
        final Map<String, String> vars = new HashMap<String, String>();
        final Map<String, String> params = new HashMap<String, String>();
        /** The status of the answer; handlers change it for errors the app reads from the status. */
        int status = 200;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String var(String name) {
            return vars.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        Object answer;
        try {
            Req req = new Req(exchange);
            synchronized (this) {
                Route route = match(req);
                if (route == null) {
                    System.err.println("standin: no route for " + req.method + " " + req.path);
                    req.status = 404;
                    answer = error("404", "no route for " + req.method + " " + req.path);
                } else {
                    answer = route.handler.handle(req);
                }
            }
            status = req.status;
            if (Boolean.getBoolean("standin.trace")) {
                System.err.println("standin: " + req.method + " " + exchange.getRequestURI() + " -> " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error("500", String.valueOf(e));
        }
        boolean text = answer instanceof String;
        byte[] body;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = (text ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (text ? "text/plain" : "application/json") + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Route match(Req req) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (route.method.equals(req.method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    req.vars.put(route.names.get(i), m.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }

    /** The error answer the app reads: {"result":"fail","error":{"code":..,"message":..}}. */
    static JSONObject error(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        JSONObject answer = new JSONObject();
        answer.put("result", "fail");
        answer.put("error", error);
        return answer;
    }

    // ---- handlers ----

    /** HTTP DNS: the address of the host name "dn", as this machine resolves it; empty when unknown. */
    private Object httpDns(Req req) {
        try {
            return InetAddress.getByName(req.param("dn")).getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * The version and config check of a client ("wfx" or "wfx_ent"): a newer stored version is offered
     * as an update; an enterprise client (enterprise/<code> in its user agent) gets its supplier.
     */
    private Object version(Req req) {
        JSONObject app = state.getJSONObject("apps").getJSONObject(req.var("client"));
        if (app == null) {
            return error("0040400", "unknown client " + req.var("client"));
        }
        JSONObject supplier = "wfx_ent".equals(req.var("client")) ? enterpriseOf(req) : null;
        JSONObject versionInfo = new JSONObject();
        for (String key : new String[]{"version", "update_force", "update_info", "update_url"}) {
            versionInfo.put(key, app.get(key));
        }
        JSONObject initInfo = new JSONObject();
        initInfo.put("start_img", (supplier != null ? supplier : app).getString("start_img"));
        if (supplier != null) {
            initInfo.put("supplier_id", supplier.getString("supplier_id"));
        }
        JSONObject answer = new JSONObject();
        answer.put("timestamp", now());
        answer.put("is_released", app.getIntValue("is_released"));
        answer.put("exist_new", compareVersions(req.param("version"), app.getString("version")) < 0 ? 1 : 0);
        answer.put("version_info", versionInfo);
        answer.put("init_info", initInfo);
        answer.put("conf_info", state.get("conf_info"));
        answer.put("openapi_info", state.get("openapi_info"));
        answer.put("urls", state.get("urls"));
        return answer;
    }

    /**
     * Zone table: "zone_hash" maps a parent zip code ("0" for the provinces) to its children; a full
     * pull sends every list, an incremental one the lists with a zone changed after last_updated_at.
     */
    private Object zones(Req req) {
        boolean full = !"incr".equals(req.param("pull_way"));
        long since = full ? 0 : Long.parseLong(req.param("last_updated_at"));
        JSONArray zones = state.getJSONArray("zones");
        Set<String> changed = new LinkedHashSet<String>();
        long updatedAt = 0;
        for (int i = 0; i < zones.size(); i++) {
            JSONObject zone = zones.getJSONObject(i);
            updatedAt = Math.max(updatedAt, zone.getLongValue("updated_at"));
            if (zone.getLongValue("updated_at") > since) {
                changed.add(zone.getString("parent"));
            }
        }
        JSONObject hash = new JSONObject(true);
        for (int i = 0; i < zones.size(); i++) {
            JSONObject zone = zones.getJSONObject(i);
            if (changed.contains(zone.getString("parent"))) {
                JSONArray list = (JSONArray) hash.get(zone.getString("parent"));
                if (list == null) {
                    list = new JSONArray();
                    hash.put(zone.getString("parent"), list);
                }
                JSONObject item = new JSONObject(true);
                item.put("name", zone.getString("name"));
                item.put("zip_code", zone.getString("zip_code"));
                list.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("updated_at", String.valueOf(updatedAt));
        if (!hash.isEmpty()) {
            answer.put("zone_hash", hash);
        }
        return answer;
    }

    /** OAuth password grant: a phone and its stored password, or a WeChat openid and unionid. */
    private Object token(Req req) {
        JSONObject passport;
        if ("wechat".equals(req.param("platform"))) {
            passport = find("passports", "openid", req.param("openid"));
            if (passport != null && !String.valueOf(req.param("unionid")).equals(passport.getString("unionid"))) {
                passport = null;
            }
        } else {
            passport = find("passports", "loginname", req.param("username"));
            if (passport != null && !String.valueOf(req.param("password")).equals(passport.getString("password"))) {
                passport = null;
            }
        }
        if (passport == null) {
            return error(WRONG_LOGIN, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, passport.getString("passport_id"));
        JSONObject data = new JSONObject();
        data.put("id", passport.getString("passport_id"));
        JSONObject answer = new JSONObject();
        answer.put("access_token", token);
        // The token never lapses here: it stays valid until reset() forgets it, though expires_in
        // announces 7200 seconds, after which an OAuth 2.0 server would no longer accept it.
        answer.put("expires_in", 7200);
        answer.put("data", data);
        return answer;
    }

    /**
     * The init info of the logged-in passport ("id"), one entry per name in "type" that it has:
     * shop_wfx, passport, im_token (the IM user id, i.e. the shop id, before the ':'), yzh_info,
     * ent_info (the supplier's, with the passport's membership) and the supplier's own entries
     * (start_url, ent_homepage, with its ent_menu if it has one) for the supplier given by supplier_id,
     * or else for the enterprise client's own (its user agent names it); start_ads is the platform's
     * advertisement, until the shop closed it.
     */
    private Object initInfo(Req req) {
        JSONObject passport = loggedIn(req);
        if (passport == null || !passport.getString("passport_id").equals(req.param("id"))) {
            req.status = 401;
            return error("401", "not logged in");
        }
        JSONObject shop = shopOf(passport);
        JSONObject supplier = req.param("supplier_id") != null
                ? find("suppliers", "supplier_id", req.param("supplier_id")) : enterpriseOf(req);
        JSONObject info = new JSONObject(true);
        for (String type : JSON.parseArray(req.param("type"), String.class)) {
            if ("shop_wfx".equals(type) && shop != null) {
                JSONObject shopWfx = shop.clone();
                shopWfx.put("shop_url_rule", state.getString("shop_url_rule"));
                shopWfx.put("product_url_rule", state.getString("product_url_rule"));
                info.put(type, shopWfx);
            } else if ("passport".equals(type)) {
                JSONObject view = passport.clone();
                view.remove("password");
                view.remove("openid");
                view.remove("unionid");
                info.put(type, view);
            } else if ("im_token".equals(type) && shop != null) {
                info.put(type, shop.getString("shop_id") + ":" + req.header("Authorization").substring("Bearer ".length()));
            } else if ("yzh_info".equals(type)) {
                info.put(type, yzhInfo(passport));
            } else if ("ent_info".equals(type) && supplier != null) {
                JSONObject entInfo = supplier.getJSONObject("ent_info").clone();
                JSONObject member = supplier.getJSONObject("members").getJSONObject(passport.getString("passport_id"));
                if (member != null) {
                    entInfo.putAll(member);
                }
                info.put(type, entInfo);
            } else if ("start_ads".equals(type) && shop != null) {
                JSONObject ad = state.getJSONObject("start_ads");
                if (ad != null && !state.getJSONArray("closed_ads").contains(shop.getString("shop_id") + ":" + ad.getString("ad_id"))) {
                    info.put(type, ad);
                }
            } else if (supplier != null && supplier.containsKey(type)) {
                info.put(type, supplier.get(type));
            }
        }
        if (info.containsKey("ent_homepage") && supplier.containsKey("ent_menu")) {
            // a supplier whose home is web tabs sends their menu with its home page
            info.put("ent_menu", supplier.get("ent_menu"));
        }
        return info;
    }

    /** Red-packet sign-in data: sign = md5(partner + user_id + timestamp + partner secret). */
    private JSONObject yzhInfo(JSONObject passport) {
        JSONObject yzh = state.getJSONObject("yzh");
        String timestamp = String.valueOf(now());
        JSONObject info = new JSONObject();
        info.put("partner", yzh.getString("partner"));
        info.put("name", yzh.getString("name"));
        info.put("user_id", passport.getString("passport_id"));
        info.put("timestamp", timestamp);
        info.put("sign", md5(yzh.getString("partner") + passport.getString("passport_id") + timestamp + yzh.getString("secret")));
        return info;
    }

    /** Opens the shop of a passport that has none (form field "data": shop_title, source, spm, is_wfx). */
    private Object createShop(Req req) {
        JSONObject passport = loggedIn(req);
        if (passport == null || !passport.getString("passport_id").equals(req.var("passport_id"))) {
            req.status = 401;
            return error("401", "not logged in");
        }
        JSONObject shop = shopOf(passport);
        if (shop == null) {
            JSONObject data = JSON.parseObject(req.param("data"));
            String title = data.getString("shop_title");
            if (title == null || title.isEmpty()) {
                title = passport.getJSONObject("userinfo").getString("nickname");
            }
            if (title == null || title.isEmpty()) {
                title = passport.getString("loginname");
            }
            shop = new JSONObject(true);
            shop.put("shop_id", nextId("shops", "shop_id"));
            shop.put("passport_id", passport.getString("passport_id"));
            shop.put("shop_title", title);
            shop.put("shop_logo", "");
            shop.put("shop_banner", "");
            shop.put("desc", "");
            shop.put("authenticated", 0);
            shop.put("is_wfx", data.getIntValue("is_wfx"));
            shop.put("source", data.getString("source"));
            shop.put("spm", data.getString("spm"));
            shop.put("created_at", now());
            state.getJSONArray("shops").add(shop);
        }
        return shop;
    }

    /** The statistics collector: keeps each event (the query's fields) in "collects". */
    private Object collect(Req req) {
        JSONObject event = new JSONObject(true);
        event.putAll(req.params);
        event.put("at", now());
        state.getJSONArray("collects").add(event);
        return "";
    }

    // ---- state helpers ----

    /** The first record of a top-level list whose field equals the value, or null. */
    JSONObject find(String list, String field, String value) {
        JSONArray records = state.getJSONArray(list);
        for (int i = 0; value != null && i < records.size(); i++) {
            if (value.equals(records.getJSONObject(i).getString(field))) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    String nextId(String list, String field) {
        long max = 0;
        JSONArray records = state.getJSONArray(list);
        for (int i = 0; i < records.size(); i++) {
            max = Math.max(max, records.getJSONObject(i).getLongValue(field));
        }
        return String.valueOf(max + 1);
    }

    /** The supplier of an enterprise client, named in its user agent ("enterprise/<code>"), or null. */
    JSONObject enterpriseOf(Req req) {
        Matcher enterprise = Pattern.compile("enterprise/(\\S+)").matcher(String.valueOf(req.header("User-Agent")));
        return enterprise.find() ? find("suppliers", "enterprise", enterprise.group(1)) : null;
    }

    JSONObject shopOf(JSONObject passport) {
        return find("shops", "passport_id", passport.getString("passport_id"));
    }

    /** The passport whose access token the request carries ("Authorization: Bearer <token>"), or null. */
    JSONObject loggedIn(Req req) {
        String authorization = req.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return find("passports", "passport_id", tokens.get(authorization.substring("Bearer ".length())));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Compares dotted version names number by number ("1.0.10" is after "1.0.7"). */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

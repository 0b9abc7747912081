package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in server routes of the start and the main shells: the server time, the discovery page's tabs,
 * banners, goods categories ("apptabs", "discovery_banners", "goodscats": sent whole when one changed
 * after last_updated_at, empty otherwise) and projects ("discovery_projects"), the supplier home's figures,
 * the start advertisement's picture (files/ beside this file) and its close ("closed_ads"), and the global
 * search of suppliers, published products and teams by a key in their titles.
 */
final class Start {

    private Start() {
    }

    static void register(Standin s) {
        s.route("GET", "/api/platform/timestamp", req -> String.valueOf(Standin.now()));
        s.route("POST", "/api/manager/apptab/lists", req -> changed(s, req, "apptabs", "apptab_list"));
        s.route("GET", "/api/manager/discovery/banners", req -> changed(s, req, "discovery_banners", "banners"));
        s.route("POST", "/api/manager/discovery/goodscat", req -> changed(s, req, "goodscats", "goodscat_list"));
        s.route("GET", "/api/manager/discovery/projects_app", req -> projects(s, req));
        s.route("GET", "/api/manager/distribution/company_app_analysis", req -> analysis(s, req));
        s.route("POST", "/api/manager/advertisement/close", req -> closeAd(s, req));
        s.route("GET", "/api/serv/serv/global/search", req -> search(s, req));
        s.route("GET", "/ads/{file}", req -> Files.readAllBytes(Paths.get("stubs/standin/files", req.var("file"))));
    }

    /** The whole list when any of its records changed after last_updated_at, else an empty one. */
    private static Object changed(Standin s, Standin.Req req, String list, String name) {
        long since = Long.parseLong(req.param("last_updated_at") == null ? "0" : req.param("last_updated_at"));
        JSONArray records = s.state.getJSONArray(list);
        long last = 0;
        for (int i = 0; i < records.size(); i++) {
            last = Math.max(last, records.getJSONObject(i).getLongValue("updated_at"));
        }
        JSONObject answer = new JSONObject();
        answer.put("last_updated_at", String.valueOf(Math.max(last, since)));
        answer.put(name, last > since ? records : new JSONArray());
        return answer;
    }

    /** One page ("page" from 0, "limit" a page) of the projects of an app tab. */
    private static Object projects(Standin s, Standin.Req req) {
        JSONArray all = s.state.getJSONArray("discovery_projects");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("apptab_id").equals(req.param("apptab_id"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        int limit = Integer.parseInt(req.param("limit"));
        int from = Math.min(mine.size(), Integer.parseInt(req.param("page")) * limit);
        JSONObject answer = new JSONObject();
        answer.put("projects", mine.subList(from, Math.min(mine.size(), from + limit)));
        return answer;
    }

    /**
     * The supplier home's figures of the logged-in shop, by name: order_count and sales_amount (its paid
     * orders of the supplier), customer_count (its customers).
     */
    private static Object analysis(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        if (passport == null) {
            req.status = 401;
            return Standin.error("401", "not logged in");
        }
        String shopId = s.shopOf(passport).getString("shop_id");
        int orders = 0;
        BigDecimal sales = BigDecimal.ZERO;
        JSONArray trades = s.state.getJSONArray("orders");
        for (int i = 0; i < trades.size(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            if (shopId.equals(trade.getString("shop_id")) && String.valueOf(req.param("supplier_id")).equals(trade.getString("supplier_id"))
                    && "paid".equals(trade.getString("financial_status"))) {
                orders++;
                sales = sales.add(trade.getBigDecimal("total_price"));
            }
        }
        int customers = 0;
        JSONArray all = s.state.getJSONArray("customers");
        for (int i = 0; i < all.size(); i++) {
            if (shopId.equals(all.getJSONObject(i).getString("shop_id")) && all.getJSONObject(i).getIntValue("deleted") == 0) {
                customers++;
            }
        }
        JSONObject figures = new JSONObject();
        figures.put("order_count", String.valueOf(orders));
        figures.put("sales_amount", sales.setScale(2).toPlainString());
        figures.put("customer_count", String.valueOf(customers));
        JSONObject answer = new JSONObject();
        for (String field : JSON.parseArray(req.param("fields"), String.class)) {
            if (figures.containsKey(field)) {
                answer.put(field, figures.get(field));
            }
        }
        return answer;
    }

    /** The suppliers, published products and teams whose title holds the key. */
    private static Object search(Standin s, Standin.Req req) {
        JSONObject answer = new JSONObject();
        answer.put("supplier", hits(s, "suppliers", "supplier_title", req.param("key"), "su_arr"));
        answer.put("supplier_product", hits(s, "products", "title", req.param("key"), "sp_arr"));
        answer.put("team", hits(s, "teams", "team_name", req.param("key"), "team_arr"));
        return answer;
    }

    private static JSONObject hits(Standin s, String list, String field, String key, String name) {
        JSONArray records = s.state.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (String.valueOf(record.getString(field)).contains(key) && !"0".equals(record.getString("published"))) {
                found.add(record);
            }
        }
        JSONObject section = new JSONObject();
        section.put("count", found.size());
        section.put(name, found);
        return section;
    }

    /** A shop closed the start advertisement: the init info leaves it out for that shop from now on. */
    private static Object closeAd(Standin s, Standin.Req req) {
        s.state.getJSONArray("closed_ads").add(req.param("shop_id") + ":" + req.param("ad_id"));
        return new JSONObject();
    }
}

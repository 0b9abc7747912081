/*
 * Registers routes on a Standin server that read and change the JSON records kept in its state.
 * Most routes go through shopRoute, which looks up the caller's shop from the bearer token,
 * answers 401 when there is none, and otherwise hands that shop to the handler. Handlers pick the
 * shop's records with of and owned, change those records in place, and build views for the answer.
 * List routes sort their results, then cut a page from a {"offset","limit"} JSON. Pinning a
 * product or goods source sets its top_at through nextTop to a value above every other record in
 * that list, so the descending top_at sort puts it first.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server routes for the shop, its settings, goods sources and group buys. A shop's products
 * live in "bproducts" (a supplier product_id with the shop's own sku prices, its tag_ids, published and
 * top_at), its product categories in "shop_tags", the shops run for a supplier in "vshops", group buys
 * in "pt_products", the cover pictures offered to every shop in "default_covers"; its goods sources are
 * the suppliers it distributes for ("follows"). Every route acts for the shop of the bearer token's
 * passport. Prices as in Products: a supplier sku's price is the lowest retail price, the shop buys at
 * it less the product's commission and sells at up to the product's max_retail_price.
 */
final class Shops {

    /** Error code whose message the app shows as it is. */
    private static final String SHOWN = "36969";

    private Shops() {
    }

    static void register(Standin s) {
        String admin = "/api/nova-shop/admin/shop";
        s.route("GET", admin + "/default-covers", req -> ok(s.state.getJSONArray("default_covers")));
        s.route("GET", admin + "/{id}/info", req -> shopInfo(s, req));
        s.route("PUT", admin + "/{id}", req -> updateShop(s, req));
        String wfx = "/api/wfx/wfx";
        shopRoute(s, "POST", wfx + "/bproduct-tag/list", (req, shop) -> tags(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct-tag", (req, shop) -> addTag(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct-tag/edit-name", (req, shop) -> renameTag(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct-tag/bulk-edit", (req, shop) -> editTags(s, req, shop));
        shopRoute(s, "GET", wfx + "/bproduct/list", (req, shop) -> products(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct", (req, shop) -> saveProduct(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct/publish", (req, shop) -> publish(s, req, shop));
        shopRoute(s, "POST", wfx + "/bproduct/top", (req, shop) -> topProduct(s, req, shop));
        shopRoute(s, "GET", wfx + "/bproduct/{id}", (req, shop) -> product(s, req, shop));
        shopRoute(s, "DELETE", wfx + "/bproduct/{id}", (req, shop) -> deleteProduct(s, req, shop));
        shopRoute(s, "GET", wfx + "/vshop/list", (req, shop) -> vshops(s, req, shop));
        shopRoute(s, "GET", wfx + "/vshop/check-pt", (req, shop) -> checkGroupBuy(s, req, shop));
        shopRoute(s, "GET", wfx + "/vshop/{id}", (req, shop) -> vshop(s, req, shop));
        shopRoute(s, "POST", wfx + "/vshop/{id}", (req, shop) -> updateVshop(s, req, shop));
        shopRoute(s, "GET", wfx + "/goods-source", (req, shop) -> goodsSources(s, req, shop));
        shopRoute(s, "POST", wfx + "/top-goods-source", (req, shop) -> topGoodsSource(s, req, shop));
        shopRoute(s, "POST", wfx + "/follow/term-shop", (req, shop) -> termShop(s, req, shop));
        shopRoute(s, "GET", wfx + "/follow/onsale", (req, shop) -> recentSale(s, req, shop));
        shopRoute(s, "GET", wfx + "/pt-product/list", (req, shop) -> groupBuys(s, req, shop));
        shopRoute(s, "GET", wfx + "/pt-product/{id}", (req, shop) -> groupBuy(s, req, shop));
        shopRoute(s, "POST", wfx + "/pt-product", (req, shop) -> createGroupBuy(s, req, shop));
        shopRoute(s, "POST", wfx + "/pt-product/{id}", (req, shop) -> updateGroupBuy(s, req, shop));
        shopRoute(s, "POST", wfx + "/pt-product/{id}/term", (req, shop) -> stopGroupBuy(s, req, shop));
        shopRoute(s, "POST", wfx + "/pt-product/{id}/b-open", (req, shop) -> shareGroupBuy(s, req, shop));
    }

    // ---- helpers ----

    /** The app's own API answer: {"status":"success","data":...}. */
    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("data", data);
        return answer;
    }

    /** The shop of the bearer token's passport, or null (the request's status is then 401). */
    private static JSONObject shop(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        JSONObject shop = passport == null ? null : s.shopOf(passport);
        if (shop == null) {
            req.status = 401;
        }
        return shop;
    }

    private static JSONObject unauthorized() {
        return Standin.error("401", "not logged in");
    }

    /** A route's work for the shop of the bearer token's passport. */
    private interface ShopHandler {
        Object handle(Standin.Req req, JSONObject shop) throws Exception;
    }

    /** A route that acts for the token's shop; without one it answers 401. */
    private static void shopRoute(Standin s, String method, String path, ShopHandler handler) {
        s.route(method, path, req -> {
            JSONObject shop = shop(s, req);
            return shop == null ? unauthorized() : handler.handle(req, shop);
        });
    }

    /** The records of a list whose field holds the shop's id. */
    private static List<JSONObject> of(Standin s, String list, String field, JSONObject shop) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (shop.getString("shop_id").equals(all.getJSONObject(i).getString(field))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The record of a list with the id that belongs to the shop (a vshop's shop is its b_id), or null. */
    private static JSONObject owned(Standin s, String list, String idField, String id, JSONObject shop) {
        for (JSONObject record : of(s, list, list.equals("vshops") ? "b_id" : "shop_id", shop)) {
            if (record.getString(idField).equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** The rows of one page, limit given as {"offset":..,"limit":..}. */
    private static <T> JSONArray page(List<T> rows, String limit) {
        JSONObject l = JSON.parseObject(limit);
        JSONArray page = new JSONArray();
        for (int i = l.getIntValue("offset"); i < rows.size() && i < l.getIntValue("offset") + l.getIntValue("limit"); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JSONObject result(int count, JSONArray rows) {
        JSONObject answer = new JSONObject();
        answer.put("count", count);
        answer.put("product_arr", rows);
        return answer;
    }

    /** A value for top_at later than every other one of the list. */
    private static long nextTop(List<JSONObject> records) {
        long top = Standin.now();
        for (JSONObject r : records) {
            top = Math.max(top, r.getLongValue("top_at") + 1);
        }
        return top;
    }

    private static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    // ---- the shop's info ----

    private static Object shopInfo(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null || !shop.getString("shop_id").equals(req.var("id"))) {
            req.status = 401;
            return unauthorized();
        }
        return shop.containsKey("info") ? shop.getJSONObject("info") : new JSONObject();
    }

    /** Form field "data": shop_title, desc, pic_path (the logo), shop_banner, info (merged). */
    private static Object updateShop(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null || !shop.getString("shop_id").equals(req.var("id"))) {
            req.status = 401;
            return unauthorized();
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        for (String field : new String[]{"shop_title", "desc", "shop_banner"}) {
            if (data.containsKey(field)) {
                shop.put(field, data.getString(field));
            }
        }
        if (data.containsKey("pic_path")) {
            shop.put("shop_logo", data.getString("pic_path"));
        }
        if (data.containsKey("info")) {
            JSONObject info = shop.containsKey("info") ? shop.getJSONObject("info") : new JSONObject();
            info.putAll(data.getJSONObject("info"));
            shop.put("info", info);
        }
        return shop;
    }

    // ---- product categories ----

    private static List<JSONObject> shopTags(Standin s, JSONObject shop) {
        List<JSONObject> tags = of(s, "shop_tags", "shop_id", shop);
        tags.sort(Comparator.comparingInt(t -> t.getIntValue("sort")));
        return tags;
    }

    private static JSONObject tagView(JSONObject tag) {
        JSONObject view = new JSONObject(true);
        view.put("tag_id", tag.getString("tag_id"));
        view.put("name", tag.getString("name"));
        return view;
    }

    private static Object tags(Standin s, Standin.Req req, JSONObject shop) {
        JSONArray tags = new JSONArray();
        for (JSONObject tag : shopTags(s, shop)) {
            tags.add(tagView(tag));
        }
        JSONObject answer = new JSONObject();
        answer.put("tags", tags);
        return answer;
    }

    /** A new category, put first; names are unique in a shop. */
    private static Object addTag(Standin s, Standin.Req req, JSONObject shop) {
        String name = String.valueOf(req.param("name")).trim();
        int first = 0;
        for (JSONObject tag : shopTags(s, shop)) {
            if (tag.getString("name").equals(name)) {
                return Standin.error(SHOWN, "分类已存在");
            }
            first = Math.min(first, tag.getIntValue("sort"));
        }
        JSONObject tag = new JSONObject(true);
        tag.put("tag_id", s.nextId("shop_tags", "tag_id"));
        tag.put("shop_id", shop.getString("shop_id"));
        tag.put("name", name);
        tag.put("sort", first - 1);
        s.state.getJSONArray("shop_tags").add(tag);
        return tagView(tag);
    }

    private static Object renameTag(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject tag = owned(s, "shop_tags", "tag_id", req.param("tag_id"), shop);
        if (tag == null) {
            return Standin.error(SHOWN, "分类不存在");
        }
        tag.put("name", req.param("name"));
        return tagView(tag);
    }

    /** The shop's categories as listed in "tags" (order, names); the ones left out are deleted. */
    private static Object editTags(Standin s, Standin.Req req, JSONObject shop) {
        JSONArray edited = JSON.parseArray(req.param("tags"));
        List<String> kept = new ArrayList<String>();
        for (int i = 0; i < edited.size(); i++) {
            JSONObject tag = owned(s, "shop_tags", "tag_id", edited.getJSONObject(i).getString("tag_id"), shop);
            if (tag != null) {
                tag.put("name", edited.getJSONObject(i).getString("name"));
                tag.put("sort", i + 1);
                kept.add(tag.getString("tag_id"));
            }
        }
        for (JSONObject tag : shopTags(s, shop)) {
            if (!kept.contains(tag.getString("tag_id"))) {
                s.state.getJSONArray("shop_tags").remove(tag);
            }
        }
        for (JSONObject product : of(s, "bproducts", "shop_id", shop)) {
            product.getJSONArray("tag_ids").retainAll(kept);
        }
        return tags(s, req, shop);
    }

    // ---- the shop's products ----

    /** Supplier sku of a shop sku. */
    private static JSONObject supplierSku(JSONObject product, String skuId) {
        JSONArray skus = product.getJSONArray("sku_arr");
        for (int i = 0; i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("sku_id").equals(skuId)) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    private static double lowestPrice(JSONObject bproduct) {
        double lowest = Double.MAX_VALUE;
        JSONArray skus = bproduct.getJSONArray("sku_arr");
        for (int i = 0; i < skus.size(); i++) {
            lowest = Math.min(lowest, skus.getJSONObject(i).getDoubleValue("price"));
        }
        return skus.isEmpty() ? 0 : lowest;
    }

    /** What the shop pays for a supplier price: less the product's commission. */
    private static String buying(JSONObject product, String price) {
        return price(Math.max(0, Double.parseDouble(price) - product.getDoubleValue("commission")));
    }

    /**
     * A shop product as the app reads it: the supplier product's title and picture, the shop's price
     * (its lowest sku price, also retail_price) and the buying one (vip_price), its categories, and each
     * sku with the range the shop may sell it at.
     */
    private static JSONObject productView(Standin s, JSONObject bproduct) {
        JSONObject product = s.find("products", "product_id", bproduct.getString("product_id"));
        JSONObject view = new JSONObject(true);
        for (String field : new String[]{"bproduct_id", "product_id", "shop_id", "team_id", "published", "sell_count",
                "created_at", "updated_at"}) {
            view.put(field, bproduct.get(field));
        }
        for (String field : new String[]{"supplier_id", "title", "img", "vendor", "brand"}) {
            view.put(field, product.get(field));
        }
        view.put("price", price(lowestPrice(bproduct)));
        view.put("retail_price", view.getString("price"));
        view.put("vip_price", buying(product, product.getString("min_retail_price")));
        JSONArray skus = new JSONArray();
        JSONArray bskus = bproduct.getJSONArray("sku_arr");
        for (int i = 0; i < bskus.size(); i++) {
            JSONObject bsku = bskus.getJSONObject(i);
            JSONObject supplierSku = supplierSku(product, bsku.getString("sku_id"));
            JSONObject sku = supplierSku.clone();
            sku.put("supplier_id", product.getString("supplier_id"));
            sku.put("vip_price", buying(product, supplierSku.getString("price")));
            sku.put("min_retail_price", supplierSku.getString("price"));
            sku.put("max_retail_price", product.getString("max_retail_price"));
            sku.put("retail_price", bsku.getString("price"));
            JSONObject row = new JSONObject(true);
            row.put("bsku_id", bsku.getString("bsku_id"));
            row.put("bproduct_id", bproduct.getString("bproduct_id"));
            row.put("sku_id", bsku.getString("sku_id"));
            row.put("product_id", product.getString("product_id"));
            row.put("price", bsku.getString("price"));
            row.put("sku", sku);
            skus.add(row);
        }
        view.put("sku_arr", skus);
        JSONArray tags = new JSONArray();
        JSONArray tagIds = bproduct.getJSONArray("tag_ids");
        for (int i = 0; i < tagIds.size(); i++) {
            JSONObject tag = s.find("shop_tags", "tag_id", tagIds.getString(i));
            if (tag != null) {
                tags.add(tagView(tag));
            }
        }
        view.put("tag_arr", tags);
        return view;
    }

    /**
     * One page of the products of the shop shop_id (a vshop's: those of its supplier), filtered by
     * published and tag_id; ordered by order_by (price, sell_count or updated_at, asc or desc), else
     * pinned ones first, then the latest changed.
     */
    private static Object products(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject vshop = owned(s, "vshops", "v_shop_id", req.param("shop_id"), shop);
        if (vshop == null && !shop.getString("shop_id").equals(req.param("shop_id"))) {
            return Standin.error(SHOWN, "店铺不存在");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject bproduct : of(s, "bproducts", "shop_id", shop)) {
            String supplierId = s.find("products", "product_id", bproduct.getString("product_id")).getString("supplier_id");
            if ((req.param("published") == null || req.param("published").equals(bproduct.getString("published")))
                    && (req.param("tag_id") == null || bproduct.getJSONArray("tag_ids").contains(req.param("tag_id")))
                    && (vshop == null || vshop.getString("supplier_id").equals(supplierId))) {
                found.add(bproduct);
            }
        }
        Comparator<JSONObject> order = Comparator.comparingLong(p -> -p.getLongValue("top_at"));
        order = order.thenComparingLong(p -> -p.getLongValue("updated_at"));
        if (req.param("order_by") != null) {
            JSONObject orderBy = JSON.parseObject(req.param("order_by"));
            String item = orderBy.getString("item");
            order = "price".equals(item) ? Comparator.comparingDouble(Shops::lowestPrice)
                    : Comparator.comparingDouble(p -> p.getDoubleValue(item));
            if ("desc".equals(orderBy.getString("order"))) {
                order = order.reversed();
            }
        }
        found.sort(order);
        JSONArray rows = new JSONArray();
        for (Object bproduct : page(found, req.param("limit"))) {
            rows.add(productView(s, (JSONObject) bproduct));
        }
        return result(found.size(), rows);
    }

    private static Object product(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject bproduct = owned(s, "bproducts", "bproduct_id", req.var("id"), shop);
        if (bproduct == null) {
            return Standin.error(SHOWN, "商品不存在");
        }
        JSONObject view = productView(s, bproduct);
        JSONObject product = s.find("products", "product_id", bproduct.getString("product_id")).clone();
        JSONArray photos = new JSONArray();
        JSONObject photo = new JSONObject();
        photo.put("url", product.getString("img"));
        photos.add(photo);
        product.put("photo_arr", photos);
        view.put("product", product);
        JSONObject answer = new JSONObject();
        answer.put("b_product", view);
        return answer;
    }

    /**
     * Puts a supplier product on sale in the shop, or saves the shop's one ("data": product_id, sku_arr
     * of sku_id and price, tag_arr); a price out of the sku's range is refused.
     */
    private static Object saveProduct(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject product = s.find("products", "product_id", data.getString("product_id"));
        if (product == null || !"1".equals(product.getString("published"))) {
            return Standin.error(SHOWN, "商品已下架");
        }
        JSONArray skus = new JSONArray();
        JSONArray given = data.getJSONArray("sku_arr");
        for (int i = 0; given != null && i < given.size(); i++) {
            JSONObject supplierSku = supplierSku(product, given.getJSONObject(i).getString("sku_id"));
            double price = given.getJSONObject(i).getDoubleValue("price");
            if (supplierSku == null || price < supplierSku.getDoubleValue("price") || price > product.getDoubleValue("max_retail_price")) {
                return Standin.error(SHOWN, "零售价需在可销售区间内");
            }
            JSONObject sku = new JSONObject(true);
            sku.put("sku_id", supplierSku.getString("sku_id"));
            sku.put("price", price(price));
            skus.add(sku);
        }
        JSONArray tagIds = new JSONArray();
        JSONArray tags = data.getJSONArray("tag_arr");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (owned(s, "shop_tags", "tag_id", tags.getJSONObject(i).getString("tag_id"), shop) != null) {
                tagIds.add(tags.getJSONObject(i).getString("tag_id"));
            }
        }
        JSONObject bproduct = null;
        for (JSONObject p : of(s, "bproducts", "shop_id", shop)) {
            if (p.getString("product_id").equals(product.getString("product_id"))) {
                bproduct = p;
            }
        }
        if (bproduct == null) {
            bproduct = new JSONObject(true);
            bproduct.put("bproduct_id", s.nextId("bproducts", "bproduct_id"));
            bproduct.put("shop_id", shop.getString("shop_id"));
            bproduct.put("product_id", product.getString("product_id"));
            bproduct.put("team_id", data.getString("team_id") == null ? "" : data.getString("team_id"));
            bproduct.put("published", 1);
            bproduct.put("top_at", 0);
            bproduct.put("sell_count", 0);
            bproduct.put("created_at", Standin.now());
            s.state.getJSONArray("bproducts").add(bproduct);
        }
        for (int i = 0; i < skus.size(); i++) {
            skus.getJSONObject(i).put("bsku_id", bproduct.getString("bproduct_id") + "-" + skus.getJSONObject(i).getString("sku_id"));
        }
        bproduct.put("sku_arr", skus);
        bproduct.put("tag_ids", tagIds);
        bproduct.put("updated_at", Standin.now());
        JSONObject answer = new JSONObject();
        answer.put("bproduct_id", bproduct.getString("bproduct_id"));
        return answer;
    }

    /** Puts the shop products bproduct_ids (comma separated) on sale (publish 1) or takes them off (0). */
    private static Object publish(Standin s, Standin.Req req, JSONObject shop) {
        JSONArray changed = new JSONArray();
        for (String id : req.param("bproduct_ids").split(",")) {
            JSONObject bproduct = owned(s, "bproducts", "bproduct_id", id, shop);
            if (bproduct == null) {
                return Standin.error(SHOWN, "商品不存在");
            }
            bproduct.put("published", Integer.parseInt(req.param("publish")));
            bproduct.put("updated_at", Standin.now());
            changed.add(id);
        }
        JSONObject answer = new JSONObject();
        answer.put("bproduct_ids", changed);
        return answer;
    }

    private static Object topProduct(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject bproduct = owned(s, "bproducts", "bproduct_id", req.param("bproduct_id"), shop);
        if (bproduct == null) {
            return Standin.error(SHOWN, "商品不存在");
        }
        bproduct.put("top_at", nextTop(of(s, "bproducts", "shop_id", shop)));
        return productView(s, bproduct);
    }

    private static Object deleteProduct(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject bproduct = owned(s, "bproducts", "bproduct_id", req.var("id"), shop);
        if (bproduct == null) {
            return Standin.error(SHOWN, "商品不存在");
        }
        s.state.getJSONArray("bproducts").remove(bproduct);
        JSONObject answer = new JSONObject();
        answer.put("bproduct_id", req.var("id"));
        return answer;
    }

    // ---- shops run for a supplier ----

    /** A vshop as the shop list reads it (shop_title, shop_desc, info as an object). */
    private static JSONObject vshopRow(Standin s, JSONObject vshop) {
        JSONObject view = new JSONObject(true);
        view.put("v_shop_id", vshop.getString("v_shop_id"));
        view.put("b_id", vshop.getString("b_id"));
        view.put("passport_id", vshop.getString("passport_id"));
        view.put("shop_title", vshop.getString("title"));
        view.put("shop_desc", vshop.getString("desc"));
        view.put("pic_path", vshop.getString("pic_path"));
        view.put("shop_banner", vshop.getString("shop_banner"));
        view.put("shop_url_rule", s.state.getString("vshop_url_rule"));
        view.put("info", vshop.getJSONObject("info"));
        return view;
    }

    /** A vshop as its own page reads it (info as JSON text). */
    private static JSONObject vshopView(Standin s, JSONObject vshop) {
        JSONObject view = vshop.clone();
        view.put("info", vshop.getJSONObject("info").toJSONString());
        view.put("shop_url_rule", s.state.getString("vshop_url_rule"));
        view.put("product_url_rule", s.state.getString("product_url_rule"));
        return view;
    }

    /** The suppliers the shop sells for, each with the shop run for it, if one is opened. */
    private static Object vshops(Standin s, Standin.Req req, JSONObject shop) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject source : sources(s, shop)) {
            JSONObject supplier = s.find("suppliers", "supplier_id", source.getString("supplier_id"));
            JSONObject row = new JSONObject(true);
            JSONObject sup = new JSONObject(true);
            sup.put("supplier_id", supplier.getString("supplier_id"));
            sup.put("supplier_title", supplier.getString("supplier_title"));
            sup.put("logo", supplier.getString("pic_path"));
            row.put("supplier", sup);
            for (JSONObject vshop : of(s, "vshops", "b_id", shop)) {
                if (vshop.getString("supplier_id").equals(supplier.getString("supplier_id"))) {
                    row.put("vshop", vshopRow(s, vshop));
                }
            }
            rows.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("supplier_arr", page(rows, req.param("limit")));
        return answer;
    }

    private static Object vshop(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject vshop = owned(s, "vshops", "v_shop_id", req.var("id"), shop);
        return vshop == null ? Standin.error(SHOWN, "店铺不存在") : vshopView(s, vshop);
    }

    /** Saves a vshop: title, desc, pic_path, shop_banner, info (JSON text), product_list_style. */
    private static Object updateVshop(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject vshop = owned(s, "vshops", "v_shop_id", req.var("id"), shop);
        if (vshop == null) {
            return Standin.error(SHOWN, "店铺不存在");
        }
        for (String field : new String[]{"title", "desc", "pic_path", "shop_banner"}) {
            if (req.param(field) != null) {
                vshop.put(field, req.param(field));
            }
        }
        if (req.param("info") != null) {
            vshop.getJSONObject("info").putAll(JSON.parseObject(req.param("info")));
        }
        if (req.param("product_list_style") != null) {
            vshop.getJSONObject("info").put("product_list_style", req.param("product_list_style"));
        }
        return vshopView(s, vshop);
    }

    // ---- goods sources ----

    /**
     * The shop's goods sources: the suppliers it distributes for (its "follows" with b_status success),
     * pinned ones first (top_at), then the latest followed.
     */
    private static List<JSONObject> sources(Standin s, JSONObject shop) {
        List<JSONObject> sources = new ArrayList<JSONObject>();
        for (JSONObject follow : of(s, "follows", "shop_id", shop)) {
            if ("success".equals(follow.getString("b_status")) && s.find("suppliers", "supplier_id", follow.getString("supplier_id")) != null) {
                sources.add(follow);
            }
        }
        sources.sort(Comparator.comparingLong((JSONObject g) -> -g.getLongValue("top_at"))
                .thenComparingLong(g -> -g.getLongValue("created_at")));
        return sources;
    }

    /**
     * A supplier goods source as the app reads it: its title, logo, count of products on sale, the
     * shop's teams of that supplier, its page to share.
     */
    private static JSONObject sourceView(Standin s, JSONObject follow, JSONObject shop) {
        String id = follow.getString("supplier_id");
        JSONObject supplier = s.find("suppliers", "supplier_id", id);
        JSONObject view = new JSONObject(true);
        view.put("type", "supplier");
        view.put("id", id);
        view.put("creatd_at", follow.getLongValue("created_at"));
        view.put("title", supplier.getString("supplier_title"));
        view.put("logo", supplier.getString("pic_path"));
        int count = 0;
        JSONArray products = s.state.getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            if (id.equals(products.getJSONObject(i).getString("supplier_id")) && "1".equals(products.getJSONObject(i).getString("published"))) {
                count++;
            }
        }
        view.put("product_count", count);
        JSONArray teams = new JSONArray();
        JSONArray allTeams = s.state.getJSONArray("teams");
        for (int i = 0; i < allTeams.size(); i++) {
            JSONObject team = allTeams.getJSONObject(i);
            if (id.equals(team.getString("supplier_id")) && team.getJSONArray("member_b_ids").contains(shop.getString("shop_id"))) {
                JSONObject t = new JSONObject(true);
                t.put("Team_id", team.getString("team_id"));
                t.put("team_name", team.getString("team_name"));
                teams.add(t);
            }
        }
        view.put("supplier_teams", teams);
        view.put("share_title", view.getString("title"));
        view.put("share_desc", view.getString("title") + "的好货");
        view.put("share_url", "http://" + s.state.getJSONObject("urls").getString("yl_domain") + "/supplier/sindex/id/" + id);
        return view;
    }

    private static Object goodsSources(Standin s, Standin.Req req, JSONObject shop) {
        JSONArray rows = new JSONArray();
        for (Object source : page(sources(s, shop), req.param("limit"))) {
            rows.add(sourceView(s, (JSONObject) source, shop));
        }
        JSONObject answer = new JSONObject();
        answer.put("gs_arr", rows);
        return answer;
    }

    private static JSONObject source(Standin s, JSONObject shop, String supplierId) {
        for (JSONObject source : sources(s, shop)) {
            if (source.getString("supplier_id").equals(supplierId)) {
                return source;
            }
        }
        return null;
    }

    private static Object topGoodsSource(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject source = "supplier".equals(req.param("type")) ? source(s, shop, req.param("id")) : null;
        if (source == null) {
            return Standin.error(SHOWN, "货源不存在");
        }
        source.put("top_at", nextTop(sources(s, shop)));
        return sourceView(s, source, shop);
    }

    /** Ends the shop's cooperation with the supplier: its follow of the supplier is dropped. */
    private static Object termShop(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject source = source(s, shop, req.param("supplier_id"));
        if (source == null) {
            return Standin.error(SHOWN, "未与该供应商合作");
        }
        s.state.getJSONArray("follows").remove(source);
        JSONObject answer = new JSONObject();
        answer.put("supplier_id", req.param("supplier_id"));
        return answer;
    }

    // ---- recent hot sellers ----

    /** A supplier product as the lists of products on sale read it. */
    private static JSONObject onSaleView(Standin s, JSONObject product) {
        JSONObject view = new JSONObject(true);
        for (String field : new String[]{"product_id", "supplier_id", "title", "img", "min_retail_price", "max_retail_price"}) {
            view.put(field, product.get(field));
        }
        view.put("sell_count", product.getIntValue("sell_count"));
        view.put("vip_price", buying(product, product.getString("min_retail_price")));
        view.put("retail_price", product.getString("suggested_price"));
        view.put("fromtype", "supplier");
        JSONObject supplier = s.find("suppliers", "supplier_id", product.getString("supplier_id"));
        view.put("supplier_title", supplier == null ? "" : supplier.getString("supplier_title"));
        return view;
    }

    private static boolean matches(JSONObject product, String title) {
        return "1".equals(product.getString("published")) && (title == null || product.getString("title").contains(title));
    }

    /**
     * Products to sell, titles matching "title": "sale" (status bit 1) the ones the shop ordered, last
     * ordered first; "goods_source" (bit 2) the ones of its supplier goods sources, best sellers first.
     */
    private static Object recentSale(Standin s, Standin.Req req, JSONObject shop) {
        int status = Integer.parseInt(req.param("status"));
        String title = req.param("title");
        JSONObject answer = new JSONObject();
        if ((status & 1) != 0) {
            List<JSONObject> orders = of(s, "orders", "shop_id", shop);
            orders.sort(Comparator.comparingLong(o -> -o.getLongValue("created_at")));
            List<JSONObject> sold = new ArrayList<JSONObject>();
            for (JSONObject order : orders) {
                JSONArray items = order.getJSONArray("item_arr");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject product = s.find("products", "product_id", items.getJSONObject(i).getString("product_id"));
                    if (product != null && !sold.contains(product) && matches(product, title)) {
                        sold.add(product);
                    }
                }
            }
            answer.put("sale", onSale(s, sold, req.param("limit")));
        }
        if ((status & 2) != 0) {
            List<JSONObject> offered = new ArrayList<JSONObject>();
            JSONArray products = s.state.getJSONArray("products");
            for (JSONObject source : sources(s, shop)) {
                for (int i = 0; i < products.size(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (source.getString("supplier_id").equals(product.getString("supplier_id"))
                            && matches(product, title)) {
                        offered.add(product);
                    }
                }
            }
            offered.sort(Comparator.comparingInt(p -> -p.getIntValue("sell_count")));
            answer.put("goods_source", onSale(s, offered, req.param("limit")));
        }
        return answer;
    }

    private static JSONObject onSale(Standin s, List<JSONObject> products, String limit) {
        JSONArray rows = new JSONArray();
        for (Object product : page(products, limit)) {
            rows.add(onSaleView(s, (JSONObject) product));
        }
        return result(products.size(), rows);
    }

    // ---- group buys ----

    /**
     * A group buy with its shop product's title and picture. It has a "status", so it goes out in the
     * app's own envelope (ok): the app takes a bare answer with a "status" for that envelope.
     */
    private static JSONObject groupBuyView(Standin s, JSONObject groupBuy) {
        JSONObject view = groupBuy.clone();
        JSONObject bproduct = s.find("bproducts", "bproduct_id", groupBuy.getString("bproduct_id"));
        JSONObject product = bproduct == null ? null : s.find("products", "product_id", bproduct.getString("product_id"));
        view.put("title", product == null ? "" : product.getString("title"));
        view.put("img", product == null ? "" : product.getString("img"));
        return view;
    }

    /** One page of the shop's group buys of a status (1 running, 2 ended), the latest first. */
    private static Object groupBuys(Standin s, Standin.Req req, JSONObject shop) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject groupBuy : of(s, "pt_products", "shop_id", shop)) {
            if (req.param("status").equals(groupBuy.getString("status"))) {
                found.add(groupBuy);
            }
        }
        found.sort(Comparator.comparingLong(g -> -g.getLongValue("created_at")));
        JSONArray rows = new JSONArray();
        for (Object groupBuy : page(found, req.param("limit"))) {
            rows.add(groupBuyView(s, (JSONObject) groupBuy));
        }
        return result(found.size(), rows);
    }

    private static Object groupBuy(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject groupBuy = owned(s, "pt_products", "pt_product_id", req.var("id"), shop);
        return groupBuy == null ? Standin.error(SHOWN, "拼团不存在") : ok(groupBuyView(s, groupBuy));
    }

    /** Why a shop product (by bproduct_id) can't start a group buy, or null if it can. */
    private static String cannotGroupBuy(Standin s, JSONObject shop, String bproductId) {
        JSONObject bproduct = owned(s, "bproducts", "bproduct_id", bproductId, shop);
        if (bproduct == null || bproduct.getIntValue("published") != 1) {
            return "商品未上架，不能发起拼团";
        }
        for (JSONObject groupBuy : of(s, "pt_products", "shop_id", shop)) {
            if (bproductId.equals(groupBuy.getString("bproduct_id")) && groupBuy.getIntValue("status") == 1) {
                return "该商品已在拼团中";
            }
        }
        return null;
    }

    /** The product_id asked about is the shop product's (bproduct_id). */
    private static Object checkGroupBuy(Standin s, Standin.Req req, JSONObject shop) {
        String reason = cannotGroupBuy(s, shop, req.param("product_id"));
        if (reason != null) {
            return Standin.error(SHOWN, reason);
        }
        JSONObject answer = new JSONObject();
        answer.put("bproduct_id", req.param("product_id"));
        return answer;
    }

    /** Why the group-buy terms of "data" (pt_price, pt_num, pt_hours) are refused, or null. */
    private static String badTerms(JSONObject data) {
        if (data.getDoubleValue("pt_price") <= 0) {
            return "拼团价需大于0";
        }
        if (data.getIntValue("pt_num") < 2) {
            return "成团人数至少2人";
        }
        return data.getIntValue("pt_hours") < 1 ? "成团时限至少1小时" : null;
    }

    private static void setTerms(JSONObject groupBuy, JSONObject data) {
        groupBuy.put("pt_price", price(data.getDoubleValue("pt_price")));
        groupBuy.put("pt_num", data.getIntValue("pt_num"));
        groupBuy.put("pt_hours", data.getIntValue("pt_hours"));
    }

    private static Object createGroupBuy(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject data = JSON.parseObject(req.param("data"));
        String refused = cannotGroupBuy(s, shop, data.getString("bproduct_id"));
        if (refused == null) {
            refused = badTerms(data);
        }
        if (refused != null) {
            return Standin.error(SHOWN, refused);
        }
        JSONObject groupBuy = new JSONObject(true);
        groupBuy.put("pt_product_id", s.nextId("pt_products", "pt_product_id"));
        groupBuy.put("shop_id", shop.getString("shop_id"));
        groupBuy.put("bproduct_id", data.getString("bproduct_id"));
        groupBuy.put("team_id", data.getString("team_id") == null ? "" : data.getString("team_id"));
        groupBuy.put("type", data.getIntValue("type"));
        groupBuy.put("pt_product_type", data.getIntValue("pt_product_type"));
        setTerms(groupBuy, data);
        groupBuy.put("status", 1);
        groupBuy.put("created_at", Standin.now());
        s.state.getJSONArray("pt_products").add(groupBuy);
        return ok(groupBuyView(s, groupBuy));
    }

    private static JSONObject running(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject groupBuy = owned(s, "pt_products", "pt_product_id", req.var("id"), shop);
        return groupBuy == null || groupBuy.getIntValue("status") != 1 ? null : groupBuy;
    }

    private static Object updateGroupBuy(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject groupBuy = running(s, req, shop);
        JSONObject data = JSON.parseObject(req.param("data"));
        String refused = groupBuy == null ? "拼团已结束" : badTerms(data);
        if (refused != null) {
            return Standin.error(SHOWN, refused);
        }
        setTerms(groupBuy, data);
        return ok(groupBuyView(s, groupBuy));
    }

    private static Object stopGroupBuy(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject groupBuy = running(s, req, shop);
        if (groupBuy == null) {
            return Standin.error(SHOWN, "拼团已结束");
        }
        groupBuy.put("status", 2);
        return ok(groupBuyView(s, groupBuy));
    }

    /** The group buy's page and its share text. */
    private static Object shareGroupBuy(Standin s, Standin.Req req, JSONObject shop) {
        JSONObject groupBuy = owned(s, "pt_products", "pt_product_id", req.var("id"), shop);
        if (groupBuy == null) {
            return Standin.error(SHOWN, "拼团不存在");
        }
        JSONObject view = groupBuyView(s, groupBuy);
        JSONObject share = new JSONObject(true);
        share.put("title", view.getIntValue("pt_num") + "人团 · " + view.getString("title"));
        share.put("content", "拼团价 ¥" + view.getString("pt_price") + "，" + view.getIntValue("pt_hours") + "小时内成团");
        JSONObject answer = new JSONObject(true);
        answer.put("pt_url", "http://" + s.state.getJSONObject("urls").getString("yl_domain") + "/pintuan/index/id/" + req.var("id"));
        answer.put("pt_share", share);
        return answer;
    }
}

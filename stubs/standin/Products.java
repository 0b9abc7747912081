package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server routes for products, categories, tags, brands and searches. Products live in
 * "products" (tag_ids: their tags in "tags"; sku_arr: their skus), the option names of a product's
 * skus in "product_options" (by product id), brand specials in "specials" (the supplier's products
 * of the special's brand), pre-stock accounts in "prestores" (product_ids: what they buy) and the
 * shops' forwarded products with their own prices in "tmp_products"; product pictures
 * (/products/<name>) are the files product-<name> beside this file. A sku's price is the retail
 * price; the shop buys at that price less the product's commission and may resell at up to the
 * product's max_retail_price.
 */
final class Products {

    private Products() {
    }

    static void register(Standin s) {
        s.route("GET", "/api/supplier/supplier/product/list", req -> list(s, req));
        s.route("GET", "/api/supplier/supplier/product/{product_id}", req -> detail(s, req));
        s.route("GET", "/api/supplier/supplier/{supplier_id}/product-tag", req -> tags(s, req));
        s.route("GET", "/api/supplier/supplier/special", req -> specials(s, req));
        s.route("POST", "/api/wfx/wfx/tmp-product", req -> createTmpProduct(s, req));
        s.route("POST", "/api/wfx/wfx/forward", req -> forward(s, req));
        s.route("GET", "/products/{file}", req -> Files.readAllBytes(Paths.get("stubs/standin/files", "product-" + req.var("file"))));
    }

    /**
     * One page of the published products that match: supplier_id, title (a part of it), tag_id_arr
     * (any of the tags or their sub-tags), special_id (fromsource "special"), prestore_id; sorted
     * by order_by {item, order} (item "price" is the lowest retail price).
     */
    private static Object list(Standin s, Standin.Req req) {
        JSONObject special = s.find("specials", "special_id", req.param("special_id"));
        JSONObject prestore = s.find("prestores", "prestore_id", req.param("prestore_id"));
        List<String> tags = req.param("tag_id_arr") == null ? null : withSubTags(s, JSON.parseArray(req.param("tag_id_arr"), String.class));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray products = s.state.getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            if ("1".equals(p.getString("published"))
                    && (req.param("supplier_id") == null || req.param("supplier_id").equals(p.getString("supplier_id")))
                    && (req.param("title") == null || p.getString("title").contains(req.param("title")))
                    && (tags == null || p.getJSONArray("tag_ids") != null && !Collections.disjoint(tags, p.getJSONArray("tag_ids")))
                    && (!"special".equals(req.param("fromsource")) || special != null && special.getString("brand").equals(p.getString("brand")))
                    && (req.param("prestore_id") == null || prestore != null && prestore.getJSONArray("product_ids").contains(p.getString("product_id")))) {
                found.add(p);
            }
        }
        JSONObject orderBy = JSON.parseObject(req.param("order_by"));
        if (orderBy != null) {
            final String item = "price".equals(orderBy.getString("item")) ? "min_retail_price" : orderBy.getString("item");
            Comparator<JSONObject> byItem = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return a.getBigDecimal(item).compareTo(b.getBigDecimal(item));
                }
            };
            Collections.sort(found, "asc".equals(orderBy.getString("order")) ? byItem : Collections.reverseOrder(byItem));
        }
        JSONObject limit = JSON.parseObject(req.param("limit"));
        int offset = limit == null ? 0 : limit.getIntValue("offset");
        int size = limit == null ? 10 : limit.getIntValue("limit");
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + size); i++) {
            page.add(row(s, found.get(i)));
        }
        JSONObject answer = new JSONObject();
        answer.put("count", found.size());
        answer.put("product_arr", page);
        return answer;
    }

    /** The tags and the tags whose parent_id is one of them. */
    private static List<String> withSubTags(Standin s, List<String> tagIds) {
        List<String> all = new ArrayList<String>(tagIds);
        JSONArray tags = s.state.getJSONArray("tags");
        for (int i = 0; i < tags.size(); i++) {
            if (tagIds.contains(tags.getJSONObject(i).getString("parent_id"))) {
                all.add(tags.getJSONObject(i).getString("tag_id"));
            }
        }
        return all;
    }

    /** A product as a list row: its retail (suggested) and buying prices, how often it was forwarded. */
    private static JSONObject row(Standin s, JSONObject product) {
        JSONObject row = product.clone();
        row.remove("body_html");
        row.remove("sku_arr");
        row.put("commission", product.getBigDecimal("commission").intValue());
        row.put("retail_price", product.getString("suggested_price"));
        row.put("vip_price", buyingPrice(product, product.getString("min_retail_price")));
        row.put("quantity_setting", 1);
        int forwards = 0;
        JSONArray tmp = s.state.getJSONArray("tmp_products");
        for (int i = 0; i < tmp.size(); i++) {
            if (product.getString("product_id").equals(tmp.getJSONObject(i).getString("product_id"))
                    && tmp.getJSONObject(i).getIntValue("forwarded") == 1) {
                forwards++;
            }
        }
        row.put("forward_count", forwards);
        return row;
    }

    private static String buyingPrice(JSONObject product, String price) {
        return new BigDecimal(price).subtract(product.getBigDecimal("commission")).max(BigDecimal.ZERO).setScale(2).toPlainString();
    }

    /** A product's detail: its skus with the buying (purchase) price and the resale range, its options, photos and page. */
    private static Object detail(Standin s, Standin.Req req) {
        JSONObject product = s.find("products", "product_id", req.var("product_id"));
        if (product == null) {
            req.status = 404;
            return Standin.error("0040400", "商品不存在");
        }
        JSONObject view = product.clone();
        JSONArray skus = new JSONArray();
        for (int i = 0; i < product.getJSONArray("sku_arr").size(); i++) {
            JSONObject sku = product.getJSONArray("sku_arr").getJSONObject(i).clone();
            sku.put("supplier_id", product.getString("supplier_id"));
            sku.put("retail_price", sku.getString("price"));
            sku.put("vip_price", buyingPrice(product, sku.getString("price")));
            sku.put("pt_price", sku.getString("vip_price"));
            sku.put("min_pt_price", sku.getString("vip_price"));
            sku.put("max_pt_price", sku.getString("vip_price"));
            sku.put("min_retail_price", sku.getString("price"));
            sku.put("max_retail_price", product.getString("max_retail_price"));
            skus.add(sku);
        }
        view.put("sku_arr", skus);
        view.put("retail_price", product.getString("suggested_price"));
        view.put("vip_price", buyingPrice(product, product.getString("min_retail_price")));
        JSONObject options = s.state.getJSONObject("product_options");
        view.put("product_option_arr", options == null ? null : options.get(product.getString("product_id")));
        JSONArray photos = new JSONArray();
        if (!product.getString("img").isEmpty()) {
            JSONObject photo = new JSONObject();
            photo.put("url", product.getString("img"));
            photos.add(photo);
        }
        view.put("photo_arr", photos);
        view.put("url", "http://" + s.state.getJSONObject("urls").getString("yl_domain") + "/apps/show/" + product.getString("product_id"));
        JSONObject supplier = s.find("suppliers", "supplier_id", product.getString("supplier_id"));
        JSONObject supplierInfo = new JSONObject();
        supplierInfo.put("supplier_id", product.getString("supplier_id"));
        supplierInfo.put("supplier_title", supplier == null ? "" : supplier.getString("supplier_title"));
        view.put("supplier_info", supplierInfo);
        JSONObject answer = new JSONObject();
        answer.put("product", view);
        return answer;
    }

    /** A supplier's categories: its top tags, each with its sub-tags (those whose parent_id it is). */
    private static Object tags(Standin s, Standin.Req req) {
        JSONArray all = s.state.getJSONArray("tags");
        JSONArray categories = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject tag = all.getJSONObject(i);
            if (req.var("supplier_id").equals(tag.getString("supplier_id")) && tag.getString("parent_id") == null) {
                JSONObject category = tagView(tag);
                JSONArray children = new JSONArray();
                for (int j = 0; j < all.size(); j++) {
                    if (tag.getString("tag_id").equals(all.getJSONObject(j).getString("parent_id"))) {
                        children.add(tagView(all.getJSONObject(j)));
                    }
                }
                category.put("tags", children);
                categories.add(category);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("category_arr", categories);
        return answer;
    }

    private static JSONObject tagView(JSONObject tag) {
        JSONObject view = new JSONObject();
        view.put("tag_id", tag.getString("tag_id"));
        view.put("name", tag.getString("name"));
        return view;
    }

    /** One page ({offset, limit}) of a supplier's brand specials, newest first. */
    private static Object specials(Standin s, Standin.Req req) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray specials = s.state.getJSONArray("specials");
        for (int i = 0; i < specials.size(); i++) {
            if (specials.getJSONObject(i).getString("supplier_id").equals(req.param("supplier_id"))) {
                found.add(specials.getJSONObject(i));
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at"));
            }
        });
        JSONObject limit = JSON.parseObject(req.param("limit"));
        JSONArray page = new JSONArray();
        for (int i = limit.getIntValue("offset"); i < Math.min(found.size(), limit.getIntValue("offset") + limit.getIntValue("limit")); i++) {
            page.add(found.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("special_arr", page);
        return answer;
    }

    /**
     * A shop's temporary product (form field "data": shop_id, supplier_id, team_id, product_id,
     * desc, sku_arr [{sku_id, c_price}]), each price inside its sku's resale range; answers tmp_id,
     * url and short_url.
     */
    private static Object createTmpProduct(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject product = s.find("products", "product_id", data.getString("product_id"));
        JSONObject shop = passport == null ? null : s.shopOf(passport);
        if (shop == null || !shop.getString("shop_id").equals(data.getString("shop_id"))) {
            req.status = 401;
            return Standin.error("401", "not logged in");
        }
        if (product == null) {
            return Standin.error("0040400", "商品不存在");
        }
        JSONArray prices = data.getJSONArray("sku_arr");
        for (int i = 0; i < prices.size(); i++) {
            JSONObject sku = null;
            for (int j = 0; j < product.getJSONArray("sku_arr").size(); j++) {
                if (product.getJSONArray("sku_arr").getJSONObject(j).getString("sku_id").equals(prices.getJSONObject(i).getString("sku_id"))) {
                    sku = product.getJSONArray("sku_arr").getJSONObject(j);
                }
            }
            BigDecimal price = prices.getJSONObject(i).getBigDecimal("c_price");
            if (sku == null || price == null || price.compareTo(sku.getBigDecimal("price")) < 0
                    || price.compareTo(product.getBigDecimal("max_retail_price")) > 0) {
                return Standin.error("0040001", "价格超出范围");
            }
        }
        String tmpId = s.nextId("tmp_products", "tmp_id");
        String domain = s.state.getJSONObject("urls").getString("yl_domain");
        JSONObject tmp = new JSONObject(true);
        tmp.put("tmp_id", tmpId);
        tmp.putAll(data);
        tmp.put("url", "http://" + domain + "/apps/show/" + product.getString("product_id") + "/f_id/" + tmpId);
        tmp.put("short_url", "http://" + domain + "/f/" + tmpId);
        tmp.put("forwarded", 0);
        tmp.put("created_at", Standin.now());
        s.state.getJSONArray("tmp_products").add(tmp);
        JSONObject answer = new JSONObject();
        answer.put("tmp_id", tmpId);
        answer.put("url", tmp.getString("url"));
        answer.put("short_url", tmp.getString("short_url"));
        return answer;
    }

    /** Records the shop's forward of its temporary product (form field "data" with tmp_product_id). */
    private static Object forward(Standin s, Standin.Req req) {
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject tmp = s.find("tmp_products", "tmp_id", data.getString("tmp_product_id"));
        if (tmp == null) {
            return Standin.error("0040400", "转发的商品不存在");
        }
        tmp.put("forwarded", 1);
        return new JSONObject();
    }
}

package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server routes for orders, trades, payment, refunds and shipping. An order ("orders") is one
 * trade of one supplier, with its items in item_arr and its stage in "status": tmp (created, not yet
 * confirmed), wait_pay, wait_send, wait_recv, success or cancelled; the app gets it as a trade with one
 * sub-trade. Suppliers' shipping ways, invoice types and contacts are in "trade_settings", the shops'
 * reward money and vouchers in "capital", their pre-store accounts (of the pre-stores in "prestores")
 * in "prestore_accts", the users' own addresses in "addresses", the receivers of group-buy (接龙)
 * lists in "jielongs", the cashier's payments in "payments". The cashier stands in for WeChat pay and
 * Alipay: it hands out signed pay orders and records them unpaid; only an order whose price is zero is
 * paid at once. A payment turns paid when its provider's signed notice reaches the notify_url the cashier
 * gave for it (WeChat pay: XML, Alipay: a form), signed with the key the merchant shares with both
 * providers ("cashier".key).
 */
final class Orders {

    private static final String TRADE = "/api/s-trade/s-trade";
    private static final String CASHIER = "/api/nova-cashier/checkout/pay";
    private static final String NOTIFY = "/api/nova-cashier/checkout/notify";
    private static final String ADDRESS = "/api/nova-passport/passport/{p_id}/address";
    /** The code the app reads as an invalid address (its own message is shown). */
    private static final String INVALID = "36969";

    private Orders() {
    }

    static void register(Standin s) {
        s.route("GET", TRADE + "/v1/shop-trade", req -> list(s, req));
        s.route("GET", TRADE + "/shop-trade", req -> list(s, req));
        s.route("GET", TRADE + "/v1/fullinfo/get", req -> detail(s, req));
        s.route("POST", TRADE + "/v1/create", req -> create(s, req));
        s.route("POST", TRADE + "/v1/tmp-trade/to-trade", req -> toTrade(s, req));
        s.route("POST", TRADE + "/v1/batch-create", req -> batchCreate(s, req));
        s.route("PUT", TRADE + "/v1/cancel", req -> cancel(s, req));
        s.route("POST", TRADE + "/v1/extend", req -> extend(s, req));
        s.route("POST", TRADE + "/v1/finish", req -> finish(s, req));
        s.route("GET", TRADE + "/v1/refund-trade/list", req -> refunds(s, req));
        s.route("GET", TRADE + "/v1/payment/get", req -> payment(s, req));
        s.route("POST", "/api/nova-cart/cart/v1/s-trade/shipping-price", req -> tradePostage(s, req));
        s.route("POST", "/api/nova-cart/cart/share/shipping-price", req -> sharePostage(s, req));
        s.route("GET", CASHIER + "/weixin/app", req -> pay(s, req, "weixin"));
        s.route("GET", CASHIER + "/weixin/info", req -> wechatResult(s, req));
        s.route("POST", NOTIFY + "/weixin", req -> wechatNotice(s, req));
        s.route("POST", NOTIFY + "/alipay", req -> alipayNotice(s, req));
        s.route("GET", CASHIER + "/alipay_mobile", req -> pay(s, req, "alipay_mobile"));
        s.route("POST", CASHIER + "/offline/pay", req -> pay(s, req, "offline"));
        s.route("GET", "/api/manager/capital/encourage", req -> capital(s, req, null));
        s.route("GET", "/api/manager/capital/voucher", req -> capital(s, req, req.param("supplier_id")));
        s.route("GET", "/api/mmjl/jielong/address", req -> jielong(s, req));
        s.route("GET", "/api/manager/address/match", req -> matchAddress(s, req));
        s.route("GET", ADDRESS, req -> addresses(s, req));
        s.route("POST", ADDRESS, req -> saveAddress(s, req));
        s.route("PUT", ADDRESS + "/{addr_id}", req -> saveAddress(s, req));
        s.route("DELETE", ADDRESS + "/{addr_id}", req -> deleteAddress(s, req));
    }

    // ---- helpers ----

    private static JSONObject shop(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        return passport == null ? null : s.shopOf(passport);
    }

    private static JSONObject unauthorized(Standin.Req req) {
        req.status = 401;
        return Standin.error("401", "not logged in");
    }

    private static BigDecimal dec(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The shop's order with this id, or null. */
    private static JSONObject order(Standin s, JSONObject shop, String tradeId) {
        JSONObject order = s.find("orders", "trade_id", tradeId);
        return order == null || !shop.getString("shop_id").equals(order.getString("shop_id")) ? null : order;
    }

    private static JSONObject settings(Standin s, String supplierId) {
        JSONObject settings = s.state.getJSONObject("trade_settings").getJSONObject(supplierId);
        return settings == null ? new JSONObject() : settings;
    }

    private static JSONObject capitalOf(Standin s, JSONObject shop) {
        JSONObject capital = s.find("capital", "shop_id", shop.getString("shop_id"));
        if (capital == null) {
            capital = new JSONObject();
            capital.put("shop_id", shop.getString("shop_id"));
            capital.put("encourage", "0.00");
            capital.put("vouchers", new JSONObject());
            s.state.getJSONArray("capital").add(capital);
        }
        return capital;
    }

    // ---- views ----

    /** The app's status, fulfillment status and status text of each stage. */
    private static String[] stage(String status) {
        switch (status) {
            case "tmp":
                return new String[]{"open", null, "待确认"};
            case "wait_pay":
                return new String[]{"open", null, "待付款"};
            case "wait_send":
                return new String[]{"open", null, "待发货"};
            case "wait_recv":
                return new String[]{"open", "fulfilled", "已发货"};
            case "success":
                return new String[]{"closed", "fulfilled", "交易成功"};
            default:
                return new String[]{"cancelled", null, "已取消"};
        }
    }

    private static JSONArray permits(JSONObject order) {
        JSONArray actions = new JSONArray();
        switch (order.getString("status")) {
            case "wait_pay":
                actions.add("pay");
                actions.add("cancel");
                break;
            case "wait_send":
                actions.add("refund");
                break;
            case "wait_recv":
                actions.add("express");
                actions.add("finish");
                if (order.getIntValue("extended") == 0) {
                    actions.add("extend");
                }
                break;
            case "success":
                actions.add("express");
                break;
            default:
                break;
        }
        return actions;
    }

    private static String refundText(String refundStatus) {
        switch (refundStatus) {
            case "apply":
                return "待商家处理";
            case "refused":
                return "待买家处理";
            case "refunded":
                return "退款成功";
            default:
                return "退款关闭";
        }
    }

    private static JSONObject itemView(Standin s, JSONObject order, JSONObject item) {
        JSONObject view = item.clone();
        JSONObject product = s.find("products", "product_id", item.getString("product_id"));
        view.put("trade_id", order.getString("trade_id"));
        view.put("supplier_id", order.getString("supplier_id"));
        view.put("img", product == null ? "" : product.getString("img"));
        view.put("sale_price", item.getString("price"));
        JSONObject prop = new JSONObject();
        prop.put("label", "规格");
        prop.put("name", item.getString("variant_title"));
        JSONArray props = new JSONArray();
        props.add(prop);
        view.put("props_arr", props);
        view.put("permit_bshop_rate", "success".equals(order.getString("status")) && item.getIntValue("bshop_rate") == 0 ? 1 : 0);
        return view;
    }

    /** The order's receiver: its own copy, else the customer's address it names. */
    private static JSONObject address(Standin s, JSONObject order) {
        if (order.containsKey("address")) {
            return order.getJSONObject("address");
        }
        JSONObject customer = s.find("customers", "customer_id", order.getString("customer_id"));
        if (customer != null) {
            for (Object a : customer.getJSONArray("address_arr")) {
                if (((JSONObject) a).getString("addr_id").equals(order.getString("addr_id"))) {
                    return (JSONObject) a;
                }
            }
        }
        return null;
    }

    /** The latest payment of a trade, or null. */
    private static JSONObject lastPayment(Standin s, String tradeId, String batchId) {
        JSONObject last = null;
        for (Object p : s.state.getJSONArray("payments")) {
            JSONObject payment = (JSONObject) p;
            if (payment.getString("trade_id").equals(tradeId) || payment.getString("trade_id").equals(batchId)) {
                last = payment;
            }
        }
        return last;
    }

    /** An order as the app reads a trade: its fields, and the same fields once more as its one sub-trade. */
    private static JSONObject view(Standin s, JSONObject order) {
        String[] stage = stage(order.getString("status"));
        JSONObject settings = settings(s, order.getString("supplier_id"));
        JSONObject supplier = s.find("suppliers", "supplier_id", order.getString("supplier_id"));
        JSONObject trade = new JSONObject(true);
        for (String field : new String[]{"trade_id", "shop_id", "passport_id", "supplier_id", "create_type", "create_info", "financial_status",
                "total_price", "total_items_price", "shipping_price", "paid_price", "recv_name", "created_at", "updated_at", "paid_at",
                "shipping_type", "note", "invoice", "has_offline", "is_used_voucher", "is_used_encourage", "cancel_reason", "fulfill"}) {
            trade.put(field, order.get(field));
        }
        trade.put("id", order.getString("trade_id"));
        trade.put("prt_trade_id", order.getString("trade_id"));
        trade.put("status", stage[0]);
        trade.put("fulfillment_status", stage[1]);
        trade.put("show_status", stage[2]);
        trade.put("show_status_nr", stage[2]);
        trade.put("share_total_price", order.getString("total_price"));
        trade.put("closed_at", order.getLongValue("created_at"));
        trade.put("address", address(s, order));
        trade.put("permit_actions", permits(order));
        trade.put("split_rule", settings.getString("split_rule"));
        trade.put("allow_invoice_types", settings.get("allow_invoice_types"));
        trade.put("voucher_avilable", settings.getIntValue("voucher_avilable"));
        trade.put("encourage_avilable", settings.getIntValue("encourage_avilable"));
        trade.put("shipping_type_label", wayLabel(settings, order.getString("shipping_type")));
        JSONObject info = new JSONObject();
        info.put("total_price", order.getString("total_price"));
        trade.put("trade_info", info);
        JSONObject supplierInfo = new JSONObject();
        supplierInfo.put("supplier_title", supplier == null ? "" : supplier.getString("supplier_title"));
        supplierInfo.put("tel", settings.getString("tel"));
        supplierInfo.put("customer_service_open", settings.getString("customer_service_open"));
        trade.put("supplier_info", supplierInfo);
        if (order.containsKey("fulfill")) {
            JSONObject fulfill = order.getJSONObject("fulfill").clone();
            JSONArray traces = new JSONArray();
            for (Object trace : (JSONArray) fulfill.remove("traces")) {
                JSONObject one = new JSONObject();
                one.put("context", trace);
                traces.add(one);
            }
            JSONObject last = new JSONObject();
            last.put("lastResult", traces);
            fulfill.put("lastExpress", last);
            trade.put("fulfill", fulfill);
            JSONArray fulfills = new JSONArray();
            fulfills.add(fulfill);
            trade.put("fulfill_arr", fulfills);
        }
        JSONArray items = new JSONArray();
        String refund = null;
        for (Object item : order.getJSONArray("item_arr")) {
            items.add(itemView(s, order, (JSONObject) item));
            if (refund == null) {
                refund = ((JSONObject) item).getString("refund_status");
            }
        }
        trade.put("trade_item_arr", items);
        trade.put("has_refund", refund == null ? 0 : 1);
        trade.put("show_status_r", refund == null ? null : refundText(refund));
        JSONObject payment = lastPayment(s, order.getString("trade_id"), order.getString("batch_pay_id"));
        if (payment != null && "paid".equals(payment.getString("status"))) {
            trade.put("payment", paymentView(s, payment, order));
        }
        if ("tmp".equals(order.getString("status"))) {
            trade.put("prestore_accts", prestoreAccounts(s, order));
        }
        JSONArray children = new JSONArray();
        children.add(trade.clone());
        trade.put("trade_arr", children);
        return trade;
    }

    private static JSONObject paymentView(Standin s, JSONObject payment, JSONObject order) {
        JSONObject view = new JSONObject();
        view.put("title", order.getJSONArray("item_arr").getJSONObject(0).getString("title"));
        view.put("payment_type", payment.getString("payment_type"));
        view.put("paid_price", payment.getString("paid_price"));
        view.put("paid_at", payment.getLongValue("paid_at"));
        return view;
    }

    // ---- lists ----

    /** Whether an order passes a list's filters; "title" is a search for the receiver's name or mobile. */
    private static boolean matches(Standin s, JSONObject order, Standin.Req req) {
        String[] stage = stage(order.getString("status"));
        String fulfillment = req.param("fulfillment_status");
        String rate = req.param("rate_status");
        String title = req.param("title");
        String created = order.getString("created_at");
        JSONArray types = req.param("create_type") == null ? null : JSON.parseArray(req.param("create_type"));
        JSONObject address = address(s, order);
        boolean titled = empty(title) || String.valueOf(order.getString("recv_name")).contains(title)
                || address != null && String.valueOf(address.getString("mobile")).contains(title);
        return !"tmp".equals(order.getString("status"))
                && (req.param("status") == null || req.param("status").equals(stage[0]))
                && (req.param("financial_status") == null || req.param("financial_status").equals(order.getString("financial_status")))
                && (fulfillment == null || fulfillment.equals(String.valueOf(stage[1])))
                && (rate == null || "success".equals(order.getString("status")) && !rated(order))
                && (types == null || types.contains(order.getString("create_type") == null ? "" : order.getString("create_type")))
                && titled
                && (empty(req.param("start_created")) || Long.parseLong(created) >= Long.parseLong(req.param("start_created")))
                && (empty(req.param("end_created")) || Long.parseLong(created) < Long.parseLong(req.param("end_created")));
    }

    private static boolean rated(JSONObject order) {
        for (Object item : order.getJSONArray("item_arr")) {
            if (((JSONObject) item).getIntValue("bshop_rate") == 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** One page of rows, limit given as {"offset":..,"limit":..}, with the count of all. */
    private static JSONObject page(List<JSONObject> rows, String limit) {
        JSONObject l = JSON.parseObject(limit);
        JSONArray page = new JSONArray();
        for (int i = l.getIntValue("offset"); i < rows.size() && i < l.getIntValue("offset") + l.getIntValue("limit"); i++) {
            page.add(rows.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("count", rows.size());
        answer.put("trade_arr", page);
        return answer;
    }

    /** The shop's orders matching the filters of a tab or a search, newest first. */
    private static Object list(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null || !shop.getString("shop_id").equals(req.param("shop_id"))) {
            return unauthorized(req);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (shop.getString("shop_id").equals(order.getString("shop_id")) && matches(s, order, req)) {
                rows.add(view(s, order));
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return Posts.ok(page(rows, req.param("limit")));
    }

    private static Object detail(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject order = order(s, shop, req.param("tid"));
        return order == null ? Standin.error("0050404", "订单不存在") : Posts.ok(view(s, order));
    }

    /** The shop's orders with items in refund (of one refund status when given), each with only those items. */
    private static Object refunds(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            JSONArray items = new JSONArray();
            String status = null;
            for (Object i : order.getJSONArray("item_arr")) {
                String refund = ((JSONObject) i).getString("refund_status");
                if (refund != null && (req.param("status") == null || req.param("status").equals(refund))) {
                    items.add(itemView(s, order, (JSONObject) i));
                    status = refund;
                }
            }
            if (status != null && shop.getString("shop_id").equals(order.getString("shop_id"))) {
                JSONObject row = view(s, order);
                row.put("trade_item_arr", items);
                row.put("show_status", refundText(status));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("updated_at"), a.getLongValue("updated_at")));
        return Posts.ok(page(rows, req.param("limit")));
    }

    // ---- creating orders ----

    /** An item of a sku from the catalogue at the shop's buying price; null when the sku is unknown or short of stock. */
    private static JSONObject item(Standin s, String productId, String skuId, long quantity, String teamId) {
        JSONObject product = s.find("products", "product_id", productId);
        if (product == null || quantity <= 0) {
            return null;
        }
        for (Object k : product.getJSONArray("sku_arr")) {
            JSONObject sku = (JSONObject) k;
            if (sku.getString("sku_id").equals(skuId) && sku.getLongValue("quantity") >= quantity) {
                JSONObject item = new JSONObject(true);
                item.put("product_id", productId);
                item.put("sku_id", skuId);
                item.put("title", product.getString("title"));
                item.put("variant_title", sku.getString("option1"));
                // The shop buys at the sku's (retail) price less the product's commission, as Products shows it.
                item.put("price", money(dec(sku.getString("price")).subtract(dec(product.getString("commission"))).max(BigDecimal.ZERO)));
                item.put("quantity", quantity);
                item.put("grams", (long) (dec(sku.getString("weight")).doubleValue() * 1000));
                item.put("team_id", teamId);
                return item;
            }
        }
        return null;
    }

    private static JSONObject newOrder(Standin s, JSONObject shop, String supplierId, String createType, String createInfo) {
        JSONObject order = new JSONObject(true);
        order.put("trade_id", s.nextId("orders", "trade_id"));
        order.put("shop_id", shop.getString("shop_id"));
        order.put("passport_id", shop.getString("passport_id"));
        order.put("supplier_id", supplierId);
        order.put("create_type", createType == null ? "" : createType);
        order.put("create_info", createInfo == null ? "" : createInfo);
        order.put("financial_status", "pending");
        order.put("paid_price", "0.00");
        order.put("created_at", Standin.now());
        order.put("updated_at", Standin.now());
        order.put("paid_at", 0);
        order.put("item_arr", new JSONArray());
        return order;
    }

    /** Adds the items (product_id, sku_id, quantity, team_id) to the order and prices it; false if one can't be had. */
    private static boolean addItems(Standin s, JSONObject order, JSONArray items) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object i : items) {
            JSONObject wanted = (JSONObject) i;
            JSONObject item = item(s, wanted.getString("product_id"), wanted.getString("sku_id"), wanted.getLongValue("quantity"),
                    wanted.getString("team_id"));
            if (item == null) {
                return false;
            }
            item.put("item_id", order.getString("trade_id") + (order.getJSONArray("item_arr").size() + 1));
            order.getJSONArray("item_arr").add(item);
            total = total.add(dec(item.getString("price")).multiply(BigDecimal.valueOf(item.getLongValue("quantity"))));
        }
        order.put("total_items_price", money(total));
        order.put("total_price", money(total));
        return true;
    }

    /** A temporary order of the items of "data".trade_arr, to confirm with an address (to-trade). */
    private static Object create(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject order = null;
        for (Object t : data.getJSONArray("trade_arr")) {
            JSONObject trade = (JSONObject) t;
            if (order == null) {
                order = newOrder(s, shop, trade.getString("supplier_id"), data.getString("create_type"), data.getString("create_info"));
                order.put("status", "tmp");
            }
            if (!addItems(s, order, trade.getJSONArray("trade_item_arr"))) {
                return Standin.error("0050409", "库存不足");
            }
        }
        if (order == null) {
            return Standin.error("0050400", "没有商品");
        }
        s.state.getJSONArray("orders").add(order);
        JSONObject answer = new JSONObject();
        answer.put("trade_id", order.getString("trade_id"));
        return Posts.ok(answer);
    }

    /** Sets the receiver, the shipping way and its price, and the discounts used; the order then waits for payment. */
    private static boolean place(Standin s, JSONObject order, JSONObject address, String shippingType,
                                 boolean useVoucher, JSONObject capital) {
        long quantity = 0;
        for (Object i : order.getJSONArray("item_arr")) {
            quantity += ((JSONObject) i).getLongValue("quantity");
        }
        JSONObject way = null;
        JSONArray ways = ways(s, order.getString("supplier_id"), address, quantity, dec(order.getString("total_items_price")));
        for (int i = 0; ways != null && i < ways.size(); i++) {
            if (ways.getJSONObject(i).getString("shipping_type").equals(shippingType)) {
                way = ways.getJSONObject(i);
            }
        }
        if (way == null) {
            return false;
        }
        BigDecimal total = dec(order.getString("total_items_price")).add(dec(way.getString("shipping_price")));
        if (useVoucher) {
            JSONObject vouchers = capital.getJSONObject("vouchers");
            BigDecimal used = total.min(dec(vouchers.getString(order.getString("supplier_id"))));
            vouchers.put(order.getString("supplier_id"), money(dec(vouchers.getString(order.getString("supplier_id"))).subtract(used)));
            total = total.subtract(used);
            order.put("is_used_voucher", 1);
        }
        order.put("address", address);
        order.put("recv_name", address.getString("name"));
        order.put("shipping_type", shippingType);
        order.put("shipping_price", way.getString("shipping_price"));
        order.put("total_price", money(total));
        order.put("status", "wait_pay");
        order.put("updated_at", Standin.now());
        return true;
    }

    /** Takes the shop's reward money off the orders, in turn, as far as it goes. */
    private static void useEncourage(JSONObject capital, List<JSONObject> orders) {
        BigDecimal left = dec(capital.getString("encourage"));
        for (JSONObject order : orders) {
            BigDecimal used = left.min(dec(order.getString("total_price")));
            order.put("total_price", money(dec(order.getString("total_price")).subtract(used)));
            order.put("is_used_encourage", 1);
            left = left.subtract(used);
        }
        capital.put("encourage", money(left));
    }

    /** Confirms a temporary order: receiver (address), its shipping way, note, invoice and discounts (trade_info_arr). */
    private static Object toTrade(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject order = order(s, shop, req.param("trade_id"));
        if (order == null || !"tmp".equals(order.getString("status"))) {
            return Standin.error("0050404", "订单不存在");
        }
        JSONObject address = JSON.parseObject(req.param("address"));
        JSONObject capital = capitalOf(s, shop);
        for (Object i : JSON.parseArray(req.param("trade_info_arr"))) {
            JSONObject info = (JSONObject) i;
            if (order.getString("trade_id").equals(info.getString("trade_id"))) {
                List<JSONObject> one = Collections.singletonList(order);
                JSONObject account = info.getIntValue("is_used_prestore") == 1 ? prestoreFor(s, one, info.getString("prestore_id")) : null;
                if (info.getIntValue("is_used_prestore") == 1 && account == null) {
                    return Standin.error(INVALID, "预存款余额不足");
                }
                if (!place(s, order, address, info.getString("shipping_type"), info.getIntValue("is_used_voucher") == 1, capital)) {
                    return Standin.error(INVALID, "收货地址不在配送范围");
                }
                order.put("note", info.getString("note"));
                order.put("invoice", info.getJSONObject("invoice"));
                if (account != null) {
                    usePrestore(account, one);
                }
            }
        }
        order.put("customer_id", req.param("shop_customer_id"));
        if ("1".equals(req.param("is_used_encourage"))) {
            List<JSONObject> one = new ArrayList<JSONObject>();
            one.add(order);
            useEncourage(capital, one);
        }
        JSONObject answer = new JSONObject();
        answer.put("trade_id", order.getString("trade_id"));
        return Posts.ok(answer);
    }

    /** One order per receiver of "data".trade_arr (none is refused), all paid together by the batch_pay_id answered. */
    private static Object batchCreate(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject capital = capitalOf(s, shop);
        List<JSONObject> orders = new ArrayList<JSONObject>();
        JSONArray trades = data.getJSONArray("trade_arr");
        if (trades.isEmpty()) {
            return Standin.error(INVALID, "请选择收件人");
        }
        for (int i = 0; i < trades.size(); i++) {
            JSONObject order = newOrder(s, shop, trades.getJSONObject(i).getString("supplier_id"), data.getString("create_type"), data.getString("create_info"));
            order.put("trade_id", String.valueOf(Long.parseLong(order.getString("trade_id")) + i));
            order.put("note", trades.getJSONObject(i).getString("note"));
            if (!addItems(s, order, trades.getJSONObject(i).getJSONArray("trade_item_arr"))) {
                return Standin.error("0050409", "库存不足");
            }
            orders.add(order);
        }
        JSONObject account = data.getIntValue("is_used_prestore") == 1 ? prestoreFor(s, orders, data.getString("prestore_id")) : null;
        if (data.getIntValue("is_used_prestore") == 1 && account == null) {
            return Standin.error(INVALID, "预存款余额不足");
        }
        String batchId = "P" + orders.get(0).getString("trade_id");
        for (int i = 0; i < trades.size(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            if (!place(s, orders.get(i), trade.getJSONObject("address"), trade.getString("shipping_type"), trade.getIntValue("is_used_voucher") == 1, capital)) {
                return Standin.error(INVALID, "收货地址不在配送范围");
            }
        }
        for (JSONObject order : orders) {
            order.put("batch_pay_id", batchId);
            s.state.getJSONArray("orders").add(order);
        }
        if (account != null) {
            usePrestore(account, orders);
        }
        if (data.getIntValue("is_used_encourage") == 1) {
            useEncourage(capital, orders);
        }
        JSONObject answer = new JSONObject();
        answer.put("batch_pay_id", batchId);
        return Posts.ok(answer);
    }

    // ---- pre-store accounts ----

    /** The shop's pre-store accounts of the order's supplier whose pre-store buys every item of the order. */
    private static JSONArray prestoreAccounts(Standin s, JSONObject order) {
        JSONArray accounts = new JSONArray();
        for (Object a : s.state.getJSONArray("prestore_accts")) {
            JSONObject account = (JSONObject) a;
            JSONObject prestore = s.find("prestores", "prestore_id", account.getString("prestore_id"));
            boolean covers = prestore != null && order.getString("shop_id").equals(account.getString("b_id"))
                    && order.getString("supplier_id").equals(account.getString("supplier_id"));
            for (Object i : order.getJSONArray("item_arr")) {
                covers &= prestore != null && prestore.getJSONArray("product_ids").contains(((JSONObject) i).getString("product_id"));
            }
            if (covers) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** The pre-store account of prestoreId that can pay the items of the orders (by price or by number), or null. */
    private static JSONObject prestoreFor(Standin s, List<JSONObject> orders, String prestoreId) {
        JSONObject account = null;
        for (Object a : prestoreAccounts(s, orders.get(0))) {
            account = ((JSONObject) a).getString("prestore_id").equals(prestoreId) ? (JSONObject) a : account;
        }
        boolean money = account != null && "money".equals(account.getString("prestore_type"));
        return account == null || (money ? dec(account.getString("amount")).compareTo(itemsPrice(orders)) < 0
                : account.getLongValue("count") < itemsCount(orders)) ? null : account;
    }

    private static BigDecimal itemsPrice(List<JSONObject> orders) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JSONObject order : orders) {
            amount = amount.add(dec(order.getString("total_items_price")));
        }
        return amount;
    }

    private static long itemsCount(List<JSONObject> orders) {
        long count = 0;
        for (JSONObject order : orders) {
            for (Object i : order.getJSONArray("item_arr")) {
                count += ((JSONObject) i).getLongValue("quantity");
            }
        }
        return count;
    }

    /** Pays the items of the placed orders from the account; they then cost their shipping only. */
    private static void usePrestore(JSONObject account, List<JSONObject> orders) {
        if ("money".equals(account.getString("prestore_type"))) {
            account.put("amount", money(dec(account.getString("amount")).subtract(itemsPrice(orders))));
        } else {
            account.put("count", account.getLongValue("count") - itemsCount(orders));
        }
        for (JSONObject order : orders) {
            order.put("total_price", order.getString("shipping_price"));
            order.put("trade_type", "prestore");
        }
    }

    // ---- shipping ----

    private static String wayLabel(JSONObject settings, String shippingType) {
        JSONArray ways = settings.getJSONArray("shipping_ways");
        for (int i = 0; ways != null && i < ways.size(); i++) {
            if (ways.getJSONObject(i).getString("shipping_type").equals(shippingType)) {
                return ways.getJSONObject(i).getString("value");
            }
        }
        return null;
    }

    /**
     * The supplier's shipping ways to an address for a quantity and an amount: the first piece costs
     * "first", each more piece "next", free from the amount "free_from" (when above 0). Null when the
     * address has no area.
     */
    private static JSONArray ways(Standin s, String supplierId, JSONObject address, long quantity, BigDecimal amount) {
        if (address == null || empty(address.getString("zip_code_path"))) {
            return null;
        }
        JSONArray results = new JSONArray();
        JSONArray ways = settings(s, supplierId).getJSONArray("shipping_ways");
        for (int i = 0; ways != null && i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            BigDecimal price = dec(way.getString("first")).add(dec(way.getString("next")).multiply(BigDecimal.valueOf(Math.max(0, quantity - 1))));
            BigDecimal freeFrom = dec(way.getString("free_from"));
            if (freeFrom.signum() > 0 && amount.compareTo(freeFrom) >= 0) {
                price = BigDecimal.ZERO;
            }
            JSONObject result = new JSONObject(true);
            result.put("shipping_type", way.getString("shipping_type"));
            result.put("value", way.getString("value"));
            result.put("shipping_price", money(price));
            result.put("is_default", way.getIntValue("is_default"));
            results.add(result);
        }
        return results;
    }

    /** The shipping ways of each sub-trade of a temporary order ("data": trade_id, address). */
    private static Object tradePostage(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject order = order(s, shop, data.getString("trade_id"));
        if (order == null) {
            return Standin.error("0050404", "订单不存在");
        }
        long quantity = 0;
        for (Object i : order.getJSONArray("item_arr")) {
            quantity += ((JSONObject) i).getLongValue("quantity");
        }
        JSONArray items = ways(s, order.getString("supplier_id"), data.getJSONObject("address"), quantity, dec(order.getString("total_items_price")));
        if (items == null) {
            return Standin.error(INVALID, "收货地址无效");
        }
        JSONObject postage = new JSONObject();
        postage.put("trade_id", order.getString("trade_id"));
        postage.put("postage_items", items);
        JSONArray postages = new JSONArray();
        postages.add(postage);
        JSONObject answer = new JSONObject();
        answer.put("postage", postages);
        return Posts.ok(answer);
    }

    /** The shipping ways of a supplier for the products of "data" (address, product_arr with quantity and amount). */
    private static Object sharePostage(Standin s, Standin.Req req) {
        if (shop(s, req) == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        long quantity = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (Object p : data.getJSONArray("product_arr")) {
            quantity += ((JSONObject) p).getLongValue("quantity");
            amount = amount.add(dec(((JSONObject) p).getString("amount")));
        }
        JSONArray results = ways(s, data.getString("supplier_id"), data.getJSONObject("address"), quantity, amount);
        if (results == null) {
            return Standin.error(INVALID, "收货地址无效");
        }
        JSONObject answer = new JSONObject();
        answer.put("results", results);
        return Posts.ok(answer);
    }

    // ---- cashier ----

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pays the shop's waiting orders of trade_id (an order or a batch_pay_id) by a way: records the payment
     * unpaid and answers the signed pay order; an amount of zero needs no pay order and is paid at once.
     */
    private static Object pay(Standin s, Standin.Req req, String type) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String id = req.param("trade_id");
        List<JSONObject> orders = new ArrayList<JSONObject>();
        BigDecimal amount = BigDecimal.ZERO;
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if ((id.equals(order.getString("trade_id")) || id.equals(order.getString("batch_pay_id")))
                    && shop.getString("shop_id").equals(order.getString("shop_id")) && "wait_pay".equals(order.getString("status"))) {
                orders.add(order);
                amount = amount.add(dec(order.getString("total_price")));
            }
        }
        if (orders.isEmpty()) {
            return Standin.error("0050410", "订单无需支付");
        }
        JSONObject cashier = s.state.getJSONObject("cashier");
        JSONObject payment = new JSONObject(true);
        payment.put("trans_id", String.valueOf(System.nanoTime()));
        payment.put("trade_id", id);
        payment.put("payment_type", amount.signum() == 0 ? "free" : type);
        payment.put("paid_price", money(amount));
        payment.put("status", "pending");
        payment.put("paid_at", 0);
        s.state.getJSONArray("payments").add(payment);
        if (amount.signum() == 0) {
            settle(s, payment);
        } else if ("offline".equals(type)) {
            for (JSONObject order : orders) {
                order.put("has_offline", 1);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("trans_id", payment.getString("trans_id"));
        answer.put("paid_price", payment.getString("paid_price"));
        if (amount.signum() == 0 || "offline".equals(type)) {
            return Posts.ok(answer);
        }
        payment.put("notify_url", "https://" + req.header("Host") + NOTIFY + ("weixin".equals(type) ? "/weixin" : "/alipay"));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("weixin".equals(type)) {
            answer.put("partnerid", cashier.getString("partnerid"));
            // The prepayid here is just "wx" and the trans_id, with no call to WeChat pay; in
            // WeChat pay itself a prepay id only comes back from a unified order placed with
            // WeChat's API.
            answer.put("prepayid", "wx" + payment.getString("trans_id"));
            answer.put("noncestr", nonce);
            answer.put("timestamp", String.valueOf(Standin.now()));
            // The sign here is the MD5, in capitals, of partnerid, prepayid, noncestr, timestamp
            // and the key run together, and the answer has no appid or package. A real WeChat pay
            // app request carries both of those fields. It is signed over the sorted name=value
            // pairs of appid, noncestr, package, partnerid, prepayid and timestamp, joined by "&",
            // then "&key=" and the key.
            answer.put("sign", md5(answer.getString("partnerid") + answer.getString("prepayid") + nonce
                    + answer.getString("timestamp") + cashier.getString("key")).toUpperCase());
            return Posts.ok(answer);
        }
        String order = "partner=\"" + cashier.getString("alipay_partner") + "\"&out_trade_no=\"" + payment.getString("trans_id")
                + "\"&total_fee=\"" + payment.getString("paid_price") + "\"&nonce=\"" + nonce
                + "\"&notify_url=\"" + payment.getString("notify_url") + "\"";
        JSONObject alipay = Posts.ok(order + "&sign=\"" + md5(order + cashier.getString("key")) + "\"");
        alipay.put("paid_price", payment.getString("paid_price"));
        return alipay;
    }

    /** A payment is paid now, and so are the orders it pays that still wait for it. */
    private static void settle(Standin s, JSONObject payment) {
        String id = payment.getString("trade_id");
        payment.put("status", "paid");
        payment.put("paid_at", Standin.now());
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if ((id.equals(order.getString("trade_id")) || id.equals(order.getString("batch_pay_id")))
                    && "wait_pay".equals(order.getString("status"))) {
                order.put("status", "wait_send");
                order.put("financial_status", "paid");
                order.put("paid_at", payment.getLongValue("paid_at"));
            }
        }
    }

    /** The payment of a trans_id (the providers' out_trade_no), or null. */
    private static JSONObject paymentOf(Standin s, String transId) {
        for (Object p : s.state.getJSONArray("payments")) {
            if (((JSONObject) p).getString("trans_id").equals(transId)) {
                return (JSONObject) p;
            }
        }
        return null;
    }

    /** The outcome of a WeChat payment (trans_id) of the shop's trade_id, as WeChat pay's notice left it. */
    private static Object wechatResult(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject payment = paymentOf(s, req.param("trans_id"));
        boolean ours = false;
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            ours |= payment != null && shop.getString("shop_id").equals(order.getString("shop_id"))
                    && (payment.getString("trade_id").equals(order.getString("trade_id")) || payment.getString("trade_id").equals(order.getString("batch_pay_id")));
        }
        if (!ours || !payment.getString("trade_id").equals(req.param("trade_id"))) {
            return Standin.error("0050404", "支付记录不存在");
        }
        if (!"paid".equals(payment.getString("status"))) {
            return Standin.error("0050411", "订单尚未支付");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("trade_id", payment.getString("trade_id"));
        answer.put("trans_id", payment.getString("trans_id"));
        answer.put("paid_price", payment.getString("paid_price"));
        answer.put("paid_at", payment.getLongValue("paid_at"));
        return Posts.ok(answer);
    }

    /**
     * WeChat pay's notice (XML) that a payment is paid: signed as WeChat signs, MD5 of the sorted
     * name=value pairs and "key=" the key, in capitals; the merchant and the amount (in fen) must match.
     */
    private static Object wechatNotice(Standin s, Standin.Req req) throws Exception {
        String xml = new String(Standin.readAll(req.exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> notice = new TreeMap<String, String>();
        Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>").matcher(xml);
        while (m.find()) {
            notice.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        JSONObject cashier = s.state.getJSONObject("cashier");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : notice.entrySet()) {
            if (!"sign".equals(e.getKey()) && !e.getValue().isEmpty()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        JSONObject payment = paymentOf(s, notice.get("out_trade_no"));
        boolean valid = md5(signed + "key=" + cashier.getString("key")).toUpperCase().equals(notice.get("sign"))
                && cashier.getString("partnerid").equals(notice.get("mch_id")) && payment != null
                && "weixin".equals(payment.getString("payment_type")) && "SUCCESS".equals(notice.get("result_code"))
                && dec(payment.getString("paid_price")).movePointRight(2).compareTo(dec(notice.get("total_fee"))) == 0;
        if (valid && !"paid".equals(payment.getString("status"))) {
            settle(s, payment);
        }
        return "<xml><return_code><![CDATA[" + (valid ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
    }

    /**
     * Alipay's notice (a form) that a payment is paid: signed as Alipay signs with MD5, the sorted
     * name=value pairs but sign and sign_type, joined by "&", then the key; partner and amount must match.
     */
    private static Object alipayNotice(Standin s, Standin.Req req) {
        Map<String, String> notice = new TreeMap<String, String>(req.params);
        JSONObject cashier = s.state.getJSONObject("cashier");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : notice.entrySet()) {
            if (!"sign".equals(e.getKey()) && !"sign_type".equals(e.getKey()) && !e.getValue().isEmpty()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        JSONObject payment = paymentOf(s, notice.get("out_trade_no"));
        boolean valid = md5(signed + cashier.getString("key")).equals(notice.get("sign"))
                && cashier.getString("alipay_partner").equals(notice.get("partner")) && payment != null
                && "alipay_mobile".equals(payment.getString("payment_type"))
                && ("TRADE_SUCCESS".equals(notice.get("trade_status")) || "TRADE_FINISHED".equals(notice.get("trade_status")))
                && dec(payment.getString("paid_price")).compareTo(dec(notice.get("total_fee"))) == 0;
        if (valid && !"paid".equals(payment.getString("status"))) {
            settle(s, payment);
        }
        return valid ? "success" : "fail";
    }

    /** The latest payment of a trade (tid: an order or a batch_pay_id). */
    private static Object payment(Standin s, Standin.Req req) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject answer = new JSONObject();
        JSONObject payment = lastPayment(s, req.param("tid"), null);
        for (Object o : s.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (payment != null && shop.getString("shop_id").equals(order.getString("shop_id"))
                    && (payment.getString("trade_id").equals(order.getString("trade_id")) || payment.getString("trade_id").equals(order.getString("batch_pay_id")))) {
                answer.put("payment", paymentView(s, payment, order));
            }
        }
        return Posts.ok(answer);
    }

    /** The shop's reward money, or its voucher of a supplier. */
    private static Object capital(Standin s, Standin.Req req, String supplierId) {
        JSONObject shop = shop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject capital = capitalOf(s, shop);
        JSONObject answer = new JSONObject();
        answer.put("amount", supplierId == null ? capital.getString("encourage") : money(dec(capital.getJSONObject("vouchers").getString(supplierId))));
        return Posts.ok(answer);
    }

    // ---- the user's own addresses ----

    private static JSONObject passport(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        return passport == null || !passport.getString("passport_id").equals(req.var("p_id")) ? null : passport;
    }

    private static List<JSONObject> addressesOf(Standin s, String passportId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object a : s.state.getJSONArray("addresses")) {
            if (passportId.equals(((JSONObject) a).getString("passport_id"))) {
                found.add((JSONObject) a);
            }
        }
        return found;
    }

    private static Object addresses(Standin s, Standin.Req req) {
        JSONObject passport = passport(s, req);
        if (passport == null) {
            return unauthorized(req);
        }
        JSONArray list = new JSONArray();
        list.addAll(addressesOf(s, passport.getString("passport_id")));
        return Posts.ok(list);
    }

    /** Adds an address ("data"), or changes one (addr_id); the first one, or one made default, is the only default. */
    private static Object saveAddress(Standin s, Standin.Req req) {
        JSONObject passport = passport(s, req);
        if (passport == null) {
            return unauthorized(req);
        }
        List<JSONObject> own = addressesOf(s, passport.getString("passport_id"));
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject address = req.var("addr_id") == null ? null : s.find("addresses", "addr_id", req.var("addr_id"));
        if (req.var("addr_id") != null && (address == null || !own.contains(address))) {
            return Standin.error("0040404", "地址不存在");
        }
        if (address == null) {
            address = new JSONObject(true);
            address.put("addr_id", s.nextId("addresses", "addr_id"));
            address.put("passport_id", passport.getString("passport_id"));
            address.put("default_tag", own.isEmpty() ? 1 : 0);
            s.state.getJSONArray("addresses").add(address);
        }
        for (String field : new String[]{"name", "mobile", "province", "city", "district", "address1", "zipcode", "zip_code_path", "default_tag"}) {
            if (data.containsKey(field)) {
                address.put(field, data.get(field));
            }
        }
        if (address.getIntValue("default_tag") == 1) {
            for (JSONObject other : own) {
                if (other != address) {
                    other.put("default_tag", 0);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("addr_id", address.getString("addr_id"));
        return Posts.ok(answer);
    }

    private static Object deleteAddress(Standin s, Standin.Req req) {
        JSONObject passport = passport(s, req);
        if (passport == null) {
            return unauthorized(req);
        }
        JSONObject address = s.find("addresses", "addr_id", req.var("addr_id"));
        if (address == null || !addressesOf(s, passport.getString("passport_id")).contains(address)) {
            return Standin.error("0040404", "地址不存在");
        }
        s.state.getJSONArray("addresses").remove(address);
        JSONObject answer = new JSONObject();
        answer.put("addr_id", address.getString("addr_id"));
        return Posts.ok(answer);
    }

    // ---- receivers from elsewhere ----

    /** The receivers (with their numbers) of the group-buy list of a code, as the list's service answers them. */
    private static Object jielong(Standin s, Standin.Req req) {
        JSONObject jielong = s.find("jielongs", "code", req.param("code"));
        JSONObject answer = new JSONObject();
        answer.put("lists", jielong == null ? new JSONArray() : jielong.getJSONArray("lists"));
        return answer;
    }

    /** The zip code path of a zone, from the province down ("33;3301;330106"). */
    private static String zonePath(Standin s, JSONObject zone) {
        JSONObject parent = s.find("zones", "zip_code", zone.getString("parent"));
        return parent == null ? zone.getString("zip_code") : zonePath(s, parent) + ";" + zone.getString("zip_code");
    }

    /** Whether the text names the zone and each zone above it. */
    private static boolean names(Standin s, String text, JSONObject zone) {
        JSONObject parent = s.find("zones", "zip_code", zone.getString("parent"));
        return text.contains(zone.getString("name")) && (parent == null || names(s, text, parent));
    }

    /** The deepest zone that an address text names (with its zones above); its zip_code is the zone's path. */
    private static Object matchAddress(Standin s, Standin.Req req) {
        String text = String.valueOf(req.param("address"));
        String best = null;
        JSONObject area = null;
        for (Object z : s.state.getJSONArray("zones")) {
            JSONObject zone = (JSONObject) z;
            String path = zonePath(s, zone);
            if (names(s, text, zone) && (best == null || path.length() > best.length())) {
                best = path;
                area = new JSONObject();
                area.put("name", zone.getString("name"));
                area.put("zip_code", path);
            }
        }
        if (area == null) {
            return Standin.error(INVALID, "地址无法识别");
        }
        JSONObject answer = new JSONObject();
        answer.put("area", area);
        return Posts.ok(answer);
    }

    // ---- changes of state ----

    /** The shop's order of tid in the given stage, or null. */
    private static JSONObject orderIn(Standin s, Standin.Req req, String status) {
        JSONObject shop = shop(s, req);
        JSONObject order = shop == null ? null : order(s, shop, req.param("tid"));
        return order == null || !status.equals(order.getString("status")) ? null : order;
    }

    private static Object cancel(Standin s, Standin.Req req) {
        JSONObject order = orderIn(s, req, "wait_pay");
        if (order == null) {
            return Standin.error("0050403", "订单当前不能取消");
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        order.put("status", "cancelled");
        order.put("cancel_reason", data.getString("cancel_reason"));
        order.put("updated_at", Standin.now());
        return Posts.ok(order.getString("trade_id"));
    }

    private static Object extend(Standin s, Standin.Req req) {
        JSONObject order = orderIn(s, req, "wait_recv");
        if (order == null || order.getIntValue("extended") == 1) {
            return Standin.error("0050403", "订单当前不能延长收货");
        }
        order.put("extended", 1);
        return Posts.ok(order.getString("trade_id"));
    }

    private static Object finish(Standin s, Standin.Req req) {
        JSONObject order = orderIn(s, req, "wait_recv");
        if (order == null) {
            return Standin.error("0050403", "订单当前不能确认收货");
        }
        order.put("status", "success");
        order.put("updated_at", Standin.now());
        return Posts.ok(order.getString("trade_id"));
    }
}

package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in server routes for the account and "mine" screens: passwords, profile, income and withdrawals,
 * customers. WeChat's sign-in API is a plain stand-in here: a code that the WeChat app would hand back
 * names one of "wechat_users". SMS codes are kept in "verify_codes" (where a test reads them, as the user
 * reads the SMS) and are used up by the request they check. A shop's money account is in
 * "money_accounts" (identity check and the account money is withdrawn to); its balances are summed from
 * "account_records" (settled or not) and the pending "withdrawals". My forwards are the shop's "tmp_products".
 */
final class Accounts {

    private static final String PASSPORT = "/api/nova-passport/passport";
    private static final String CUSTOMER = "/api/nova-shop-cus/admin/shop/{shop_id}/shop-customer";
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(Standin s) {
        s.route("GET", "/sns/oauth2/access_token", req -> wechatToken(s, req));
        s.route("GET", "/sns/userinfo", req -> wechatUser(s, req));
        s.route("POST", "/api/nova-shop/admin/shop", req -> wechatShop(s, req));
        s.route("POST", PASSPORT + "/verify-code", req -> sendCode(s, req));
        s.route("GET", PASSPORT + "/verify-code", req -> useCode(s, req, req.param("type"), false) ? new JSONObject() : wrongCode());
        s.route("POST", PASSPORT + "/reset-pwd", req -> resetPassword(s, req));
        s.route("POST", PASSPORT + "/tp-bind-mobile", req -> bindMobile(s, req));
        s.route("POST", PASSPORT + "/set-pwd", req -> changePassword(s, req));
        s.route("POST", PASSPORT, req -> registerPassport(s, req));
        s.route("GET", PASSPORT + "/{p_id}", req -> own(s, req) == null ? unauthorized(req) : view(own(s, req)));
        s.route("PUT", PASSPORT + "/{p_id}", req -> changeInfo(s, req));
        s.route("POST", "/api/manager/capital/amount", req -> amount(s, req));
        s.route("GET", "/api/manager/capital/account_list", req -> records(s, req, 1));
        s.route("GET", "/api/manager/capital/account_unstlist", req -> records(s, req, 0));
        s.route("GET", "/api/manager/capitalwithdraw/lists", req -> withdrawals(s, req));
        s.route("POST", "/api/manager/capitalwithdraw/create", req -> withdraw(s, req));
        s.route("POST", "/api/manager/shop/apply_auth", req -> applyAuth(s, req));
        s.route("GET", "/api/manager/shop/auth_info", req -> authInfo(s, req));
        s.route("POST", "/api/manager/capital/create_cash_account", req -> cashAccount(s, req));
        s.route("GET", "/api/wfx/wfx/tmp-product", req -> forwards(s, req));
        s.route("POST", "/api/nova-shop-cus/admin/shop/{shop_id}/list-shop-customer", req -> customers(s, req));
        s.route("GET", CUSTOMER + "/search-like", req -> searchCustomers(s, req));
        s.route("POST", CUSTOMER, req -> addCustomer(s, req));
        s.route("GET", CUSTOMER + "/{customer_id}", req -> customer(s, req));
        s.route("DELETE", CUSTOMER + "/{customer_id}", req -> deleteCustomer(s, req));
        s.route("POST", CUSTOMER + "/{customer_id}/address", req -> saveCustomerAddress(s, req));
        s.route("PUT", CUSTOMER + "/{customer_id}/address/{addr_id}", req -> saveCustomerAddress(s, req));
        s.route("DELETE", CUSTOMER + "/{customer_id}/address/{addr_id}", req -> deleteCustomerAddress(s, req));
    }

    // ---- helpers ----

    private static JSONObject unauthorized(Standin.Req req) {
        req.status = 401;
        return Standin.error("401", "not logged in");
    }

    static JSONObject wrongCode() {
        return Standin.error("19005", "验证码错误");
    }

    /** The passport of the path's p_id when it is the one logged in, else null. */
    private static JSONObject own(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        return passport != null && passport.getString("passport_id").equals(req.var("p_id")) ? passport : null;
    }

    /** The logged-in passport's shop when it is the one named (shop_id in the path or query, or thirdpart_id), else null. */
    private static JSONObject ownShop(Standin s, Standin.Req req) {
        JSONObject passport = s.loggedIn(req);
        JSONObject shop = passport == null ? null : s.shopOf(passport);
        String named = req.var("shop_id") != null ? req.var("shop_id")
                : req.param("shop_id") != null ? req.param("shop_id") : req.param("thirdpart_id");
        return shop != null && shop.getString("shop_id").equals(named) ? shop : null;
    }

    /** A passport as the app gets it: without its password and WeChat ids. */
    private static JSONObject view(JSONObject passport) {
        JSONObject view = passport.clone();
        view.remove("password");
        view.remove("openid");
        view.remove("unionid");
        return view;
    }

    private static JSONObject limit(Standin.Req req) {
        JSONObject limit = req.param("limit") == null ? null : JSON.parseObject(req.param("limit"));
        return limit == null ? JSON.parseObject("{\"offset\":0,\"limit\":10}") : limit;
    }

    private static List<Object> page(List<?> all, int offset, int limit) {
        return new ArrayList<Object>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private static BigDecimal dec(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- WeChat sign-in (plain stand-in) ----

    /** Swaps a code (once) for an access token of the WeChat user it names. */
    private static Object wechatToken(Standin s, Standin.Req req) {
        // Only the code is read here. Any appid, secret or grant_type is ignored, where WeChat
        // rejects the request without a valid appid and secret.
        JSONObject user = s.find("wechat_users", "code", req.param("code"));
        if (user == null) {
            return JSON.parseObject("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        user.remove("code");
        user.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        // The answer has no refresh_token, which WeChat's reply to this request includes.
        JSONObject answer = new JSONObject(true);
        answer.put("access_token", user.getString("access_token"));
        answer.put("expires_in", 7200);
        answer.put("openid", user.getString("openid"));
        answer.put("scope", "snsapi_userinfo");
        answer.put("unionid", user.getString("unionid"));
        return answer;
    }

    private static Object wechatUser(Standin s, Standin.Req req) {
        // The token is found by value alone and never runs out, although the answer above gives
        // expires_in 7200. WeChat refuses an expired token.
        JSONObject user = s.find("wechat_users", "access_token", req.param("access_token"));
        if (user == null || !user.getString("openid").equals(req.param("openid"))) {
            return JSON.parseObject("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
        }
        JSONObject answer = user.clone();
        answer.remove("access_token");
        return answer;
    }

    /** Opens a passport and shop for an unknown WeChat user ("data": shop, thirdparty_user); 10006: nickname taken. */
    private static Object wechatShop(Standin s, Standin.Req req) {
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject user = data.getJSONObject("thirdparty_user");
        JSONArray passports = s.state.getJSONArray("passports");
        for (int i = 0; i < passports.size(); i++) {
            if (user.getString("nickname").equals(passports.getJSONObject(i).getJSONObject("userinfo").getString("nickname"))) {
                return Standin.error("10006", "昵称已被占用");
            }
        }
        JSONObject passport = s.find("passports", "openid", user.getString("openid"));
        if (passport == null) {
            passport = new JSONObject(true);
            passport.put("passport_id", s.nextId("passports", "passport_id"));
            passport.put("loginname", "");
            passport.put("password", "");
            passport.put("openid", user.getString("openid"));
            passport.put("unionid", user.getString("unionid"));
            passport.put("has_bind", 2);
            passport.put("created_at", Standin.now());
            JSONObject info = new JSONObject(true);
            info.put("passport_id", passport.getString("passport_id"));
            info.put("mobile", "");
            passport.put("userinfo", info);
            passports.add(passport);
        }
        passport.getJSONObject("userinfo").put("nickname", user.getString("nickname"));
        passport.getJSONObject("userinfo").put("avatar", user.getString("avatar"));
        JSONObject shop = s.shopOf(passport);
        if (shop == null) {
            shop = new JSONObject(true);
            shop.put("shop_id", s.nextId("shops", "shop_id"));
            shop.put("passport_id", passport.getString("passport_id"));
            shop.put("shop_title", user.getString("nickname"));
            shop.put("shop_logo", user.getString("avatar"));
            shop.put("is_wfx", data.getJSONObject("shop").getIntValue("is_wfx"));
            shop.put("source", user.getString("from"));
            shop.put("created_at", Standin.now());
            s.state.getJSONArray("shops").add(shop);
        }
        return shop;
    }

    // ---- verify codes, register, bind, passwords ----

    /**
     * Sends a code of a type (register, bind, reset_pwd, apply_bshop, ...) to a mobile. 19001: no mobile; 19002: already
     * registered; 19004: not registered.
     */
    private static Object sendCode(Standin s, Standin.Req req) {
        String mobile = req.param("mobile");
        String type = req.param("type");
        if (mobile == null || mobile.isEmpty()) {
            return Standin.error("19001", "请输入手机号");
        }
        boolean registered = s.find("passports", "loginname", mobile) != null;
        if ("register".equals(type) && registered) {
            return Standin.error("19002", "账号已存在");
        }
        if ("reset_pwd".equals(type) && !registered) {
            return Standin.error("19004", "手机号未注册");
        }
        JSONObject code = new JSONObject(true);
        code.put("mobile", mobile);
        code.put("type", type);
        code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("at", Standin.now());
        s.state.getJSONArray("verify_codes").add(code);
        return new JSONObject();
    }

    /** Whether the request's verify_code is the last one sent to its mobile for the type; used up if asked. */
    static boolean useCode(Standin s, Standin.Req req, String type, boolean useUp) {
        JSONArray codes = s.state.getJSONArray("verify_codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject code = codes.getJSONObject(i);
            if (code.getString("mobile").equals(req.param("mobile")) && code.getString("type").equals(type)) {
                boolean right = code.getString("code").equals(req.param("verify_code"));
                if (right && useUp) {
                    codes.remove(i);
                }
                return right;
            }
        }
        return false;
    }

    private static Object resetPassword(Standin s, Standin.Req req) {
        if (!useCode(s, req, "reset_pwd", true)) {
            return wrongCode();
        }
        s.find("passports", "loginname", req.param("mobile")).put("password", req.param("password"));
        return new JSONObject();
    }

    /** A new passport (no shop yet) for a mobile with its register code. */
    private static Object registerPassport(Standin s, Standin.Req req) {
        if (s.find("passports", "loginname", req.param("mobile")) != null) {
            return Standin.error("19002", "账号已存在");
        }
        if (!useCode(s, req, "register", true)) {
            return wrongCode();
        }
        JSONObject passport = new JSONObject(true);
        passport.put("passport_id", s.nextId("passports", "passport_id"));
        passport.put("loginname", req.param("mobile"));
        passport.put("password", req.param("password"));
        passport.put("has_bind", 1);
        passport.put("created_at", Standin.now());
        JSONObject info = new JSONObject(true);
        info.put("passport_id", passport.getString("passport_id"));
        info.put("nickname", "");
        info.put("mobile", req.param("mobile"));
        passport.put("userinfo", info);
        s.state.getJSONArray("passports").add(passport);
        return view(passport);
    }

    /** Binds a mobile (with its bind code) to the WeChat user's passport: the passport and its shops. */
    private static Object bindMobile(Standin s, Standin.Req req) {
        JSONObject passport = s.find("passports", "openid", req.param("openid"));
        if (passport == null || !passport.getString("unionid").equals(req.param("unionid"))) {
            return Standin.error("0040312", "用户名或密码错误");
        }
        JSONObject holder = s.find("passports", "loginname", req.param("mobile"));
        if (holder != null && holder != passport) {
            return Standin.error("19003", "该手机号已绑定其他账号");
        }
        if (!useCode(s, req, "bind", true)) {
            return wrongCode();
        }
        passport.put("loginname", req.param("mobile"));
        passport.put("has_bind", 1);
        passport.getJSONObject("userinfo").put("mobile", req.param("mobile"));
        JSONArray shops = new JSONArray();
        JSONArray all = s.state.getJSONArray("shops");
        for (int i = 0; i < all.size(); i++) {
            if (passport.getString("passport_id").equals(all.getJSONObject(i).getString("passport_id"))) {
                shops.add(all.getJSONObject(i));
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("passport", view(passport));
        answer.put("shop_arr", shops);
        return answer;
    }

    /** "data": passport_id, password, new_password; 18001: wrong old password. */
    private static Object changePassword(Standin s, Standin.Req req) {
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject passport = s.loggedIn(req);
        if (passport == null || !passport.getString("passport_id").equals(data.getString("passport_id"))) {
            return unauthorized(req);
        }
        if (!passport.getString("password").equals(data.getString("password"))) {
            return Standin.error("18001", "原密码错误");
        }
        passport.put("password", data.getString("new_password"));
        return new JSONObject();
    }

    /** Changes the user info fields given in "data" (nickname, gender, signature, location, avatar). */
    private static Object changeInfo(Standin s, Standin.Req req) {
        JSONObject passport = own(s, req);
        if (passport == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject info = passport.getJSONObject("userinfo");
        for (String field : new String[]{"nickname", "gender", "signature", "location", "avatar"}) {
            if (data.containsKey(field)) {
                info.put(field, data.get(field));
            }
        }
        info.put("updated_at", Standin.now());
        return view(passport);
    }

    // ---- income and withdrawals ----

    private static JSONObject moneyAccount(Standin s, JSONObject shop) {
        JSONObject account = s.find("money_accounts", "thirdpart_id", shop.getString("shop_id"));
        if (account == null) {
            account = new JSONObject(true);
            account.put("thirdpart_id", shop.getString("shop_id"));
            account.put("authenticated", "0");
            s.state.getJSONArray("money_accounts").add(account);
        }
        return account;
    }

    private static List<JSONObject> of(Standin s, String list, JSONObject shop) {
        List<JSONObject> own = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (shop.getString("shop_id").equals(all.getJSONObject(i).getString("thirdpart_id"))) {
                own.add(all.getJSONObject(i));
            }
        }
        own.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("created_at")).reversed());
        return own;
    }

    /** Balances: withdrawable (settled in minus out), not yet settled, being withdrawn; the identity check and withdraw account. */
    private static Object amount(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        BigDecimal deposit = BigDecimal.ZERO;
        BigDecimal unsettled = BigDecimal.ZERO;
        for (JSONObject record : of(s, "account_records", shop)) {
            BigDecimal amount = "out".equals(record.getString("type")) ? dec(record.get("amount")).negate() : dec(record.get("amount"));
            if (record.getIntValue("settled") == 1) {
                deposit = deposit.add(amount);
            } else {
                unsettled = unsettled.add(amount);
            }
        }
        BigDecimal withdrawing = BigDecimal.ZERO;
        for (JSONObject withdrawal : of(s, "withdrawals", shop)) {
            if ("pending".equals(withdrawal.getString("status"))) {
                withdrawing = withdrawing.add(dec(withdrawal.get("amount")));
            }
        }
        JSONObject account = moneyAccount(s, shop);
        JSONObject capital = new JSONObject(true);
        capital.put("deposit", money(deposit));
        capital.put("deposit_freeze", money(unsettled));
        capital.put("withdraw_freeze", money(withdrawing));
        JSONObject auth = new JSONObject();
        auth.put("authenticated", account.getString("authenticated"));
        JSONObject answer = new JSONObject(true);
        answer.put("capital_info", capital);
        answer.put("auth_info", auth);
        answer.put("account_info", account.get("account_info"));
        return answer;
    }

    /** One page (page from 1, limit) of the settled (1) or unsettled (0) records, newest first. */
    private static Object records(Standin s, Standin.Req req, int settled) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : of(s, "account_records", shop)) {
            if (record.getIntValue("settled") == settled) {
                list.add(record);
            }
        }
        return lists(req, list);
    }

    private static Object withdrawals(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        return shop == null ? unauthorized(req) : lists(req, of(s, "withdrawals", shop));
    }

    private static JSONObject lists(Standin.Req req, List<JSONObject> all) {
        int limit = Integer.parseInt(req.param("limit"));
        JSONObject answer = new JSONObject();
        answer.put("lists", page(all, (Integer.parseInt(req.param("page")) - 1) * limit, limit));
        answer.put("count", all.size());
        return answer;
    }

    /** Withdraws an amount of the withdrawable balance to the account set; needs a passed identity check. */
    private static Object withdraw(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject account = moneyAccount(s, shop);
        if (!"2".equals(account.getString("authenticated")) || account.get("account_info") == null) {
            return Standin.error("40001", "请先完成身份认证并设置提现账户");
        }
        BigDecimal amount = dec(req.param("amount"));
        JSONObject balances = (JSONObject) amount(s, req);
        if (amount.signum() <= 0 || amount.compareTo(dec(balances.getJSONObject("capital_info").get("deposit"))) > 0) {
            return Standin.error("40002", "提现金额不能大于可提现金额");
        }
        String no = "W" + Standin.now();
        JSONObject record = new JSONObject(true);
        record.put("thirdpart_id", shop.getString("shop_id"));
        record.put("type", "out");
        record.put("amount", money(amount));
        record.put("created_at", Standin.now());
        record.put("related_no", no);
        record.put("remark", "提现");
        record.put("settled", 1);
        s.state.getJSONArray("account_records").add(record);
        JSONObject withdrawal = record.clone();
        withdrawal.put("remark", "提现到 " + account.getJSONObject("account_info").getString("account_no"));
        withdrawal.put("status", "pending");
        s.state.getJSONArray("withdrawals").add(withdrawal);
        return record;
    }

    /** Sends the real name and ID card number for review: the check is then under way ("1"). */
    private static Object applyAuth(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject account = moneyAccount(s, shop);
        if ("1".equals(account.getString("authenticated")) || "2".equals(account.getString("authenticated"))) {
            return Standin.error("40003", "已提交认证");
        }
        account.put("authenticated", "1");
        account.put("truename", req.param("truename"));
        account.put("id_card", req.param("id_card"));
        return account;
    }

    private static Object authInfo(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        return shop == null ? unauthorized(req) : moneyAccount(s, shop);
    }

    /** Sets the account money is withdrawn to; needs a passed identity check. */
    private static Object cashAccount(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject account = moneyAccount(s, shop);
        if (!"2".equals(account.getString("authenticated"))) {
            return Standin.error("40001", "请先完成身份认证");
        }
        JSONObject info = new JSONObject(true);
        info.put("account_name", req.param("account_name"));
        info.put("account_no", req.param("account_no"));
        account.put("account_info", info);
        return account;
    }

    // ---- my forwards ----

    /**
     * The shop's forwarded products ("tmp_products", made by the forward screen), newest first and paged by
     * "limit", each with its product and the lowest of its own prices as retail_price.
     */
    private static Object forwards(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray("tmp_products");
        for (int i = 0; i < all.size(); i++) {
            JSONObject tmp = all.getJSONObject(i);
            if (shop.getString("shop_id").equals(tmp.getString("shop_id"))) {
                JSONObject view = tmp.clone();
                JSONObject product = s.find("products", "product_id", tmp.getString("product_id"));
                if (product != null) {
                    product = product.clone();
                    BigDecimal lowest = null;
                    for (int j = 0; j < tmp.getJSONArray("sku_arr").size(); j++) {
                        BigDecimal price = dec(tmp.getJSONArray("sku_arr").getJSONObject(j).get("c_price"));
                        lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
                    }
                    product.put("retail_price", lowest == null ? product.getString("min_retail_price") : money(lowest));
                    view.put("product", product);
                }
                list.add(view);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("created_at")).reversed());
        JSONObject limit = limit(req);
        JSONObject answer = new JSONObject();
        answer.put("tmp_product_arr", page(list, limit.getIntValue("offset"), limit.getIntValue("limit")));
        answer.put("count", list.size());
        return answer;
    }

    // ---- customers ----

    /** A customer as the lists give it: with address_count, and its addresses unless has_address is "0". */
    private static JSONObject customerView(JSONObject customer, boolean addresses) {
        JSONObject view = customer.clone();
        JSONArray arr = customer.getJSONArray("address_arr");
        view.put("address_count", arr == null ? 0 : arr.size());
        if (!addresses) {
            view.remove("address_arr");
        }
        return view;
    }

    /**
     * The shop's customers by updated_at ascending, paged by "limit"; a full pull gives the ones not deleted,
     * an incremental one (pull_way incr) every one changed after last_updated_at, deleted ones included.
     */
    private static Object customers(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        boolean full = !"incr".equals(req.param("pull_way"));
        long since = full ? 0 : Long.parseLong(req.param("last_updated_at"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray("customers");
        for (int i = 0; i < all.size(); i++) {
            JSONObject customer = all.getJSONObject(i);
            if (shop.getString("shop_id").equals(customer.getString("shop_id"))
                    && (full ? customer.getIntValue("deleted") == 0 : customer.getLongValue("updated_at") > since)) {
                list.add(customerView(customer, !"0".equals(req.param("has_address"))));
            }
        }
        list.sort(Comparator.comparingLong(c -> c.getLongValue("updated_at")));
        JSONObject limit = limit(req);
        JSONObject answer = new JSONObject();
        answer.put("sc_arr", page(list, limit.getIntValue("offset"), limit.getIntValue("limit")));
        answer.put("count", list.size());
        return answer;
    }

    /** The shop's customers whose nickname, true name or mobile holds "title" (and "mobile", when given). */
    private static Object searchCustomers(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        String title = String.valueOf(req.param("title"));
        String mobile = req.param("mobile") == null ? "" : req.param("mobile");
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray all = s.state.getJSONArray("customers");
        for (int i = 0; i < all.size(); i++) {
            JSONObject c = all.getJSONObject(i);
            String text = c.getString("nickname") + " " + c.getString("truename") + " " + c.getString("mobile");
            if (shop.getString("shop_id").equals(c.getString("shop_id")) && c.getIntValue("deleted") == 0
                    && text.contains(title) && c.getString("mobile").contains(mobile)) {
                list.add(customerView(c, false));
            }
        }
        JSONObject limit = limit(req);
        JSONObject answer = new JSONObject();
        answer.put("sc_arr", page(list, limit.getIntValue("offset"), limit.getIntValue("limit")));
        answer.put("count", list.size());
        return answer;
    }

    private static JSONObject findCustomer(Standin s, JSONObject shop, String customerId) {
        JSONObject customer = s.find("customers", "customer_id", customerId);
        return customer == null || customer.getIntValue("deleted") == 1
                || !shop.getString("shop_id").equals(customer.getString("shop_id")) ? null : customer;
    }

    private static Object customer(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject customer = findCustomer(s, shop, req.var("customer_id"));
        return customer == null ? Standin.error("0040404", "客户不存在") : customerView(customer, true);
    }

    private static Object deleteCustomer(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject customer = findCustomer(s, shop, req.var("customer_id"));
        if (customer == null) {
            return Standin.error("0040404", "客户不存在");
        }
        customer.put("deleted", 1);
        customer.put("updated_at", Standin.now());
        return customerView(customer, false);
    }

    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "province", "city", "district", "address1", "zipcode", "zip_code_path"};

    /** A new address id, after every customer's addresses. */
    private static String nextAddressId(Standin s) {
        long max = 0;
        JSONArray all = s.state.getJSONArray("customers");
        for (int i = 0; i < all.size(); i++) {
            JSONArray arr = all.getJSONObject(i).getJSONArray("address_arr");
            for (int j = 0; arr != null && j < arr.size(); j++) {
                max = Math.max(max, arr.getJSONObject(j).getLongValue("addr_id"));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds an address (given fields) to a customer; its first one, or one given default_tag 1, is the only default. */
    private static JSONObject addAddress(Standin s, JSONObject customer, JSONObject data) {
        JSONObject address = new JSONObject(true);
        address.put("addr_id", nextAddressId(s));
        customer.getJSONArray("address_arr").add(address);
        setAddress(customer, address, data);
        if (customer.getJSONArray("address_arr").size() == 1) {
            address.put("default_tag", 1);
        }
        return address;
    }

    private static void setAddress(JSONObject customer, JSONObject address, JSONObject data) {
        for (String field : ADDRESS_FIELDS) {
            if (data.containsKey(field)) {
                address.put(field, data.getString(field));
            }
        }
        address.put("default_tag", address.getIntValue("default_tag"));
        if (data.getIntValue("default_tag") == 1) {
            JSONArray arr = customer.getJSONArray("address_arr");
            for (int i = 0; i < arr.size(); i++) {
                arr.getJSONObject(i).put("default_tag", arr.getJSONObject(i) == address ? 1 : 0);
            }
        }
        customer.put("updated_at", Standin.now());
    }

    /** A new customer of the shop ("data": truename, mobile, address_arr). */
    private static Object addCustomer(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject customer = new JSONObject(true);
        customer.put("customer_id", s.nextId("customers", "customer_id"));
        customer.put("shop_id", shop.getString("shop_id"));
        customer.put("nickname", "");
        customer.put("truename", data.getString("truename"));
        customer.put("mobile", data.getString("mobile"));
        customer.put("note", "");
        customer.put("deleted", 0);
        customer.put("updated_at", Standin.now());
        customer.put("address_arr", new JSONArray());
        s.state.getJSONArray("customers").add(customer);
        JSONArray addresses = data.getJSONArray("address_arr");
        JSONObject first = null;
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            JSONObject address = addAddress(s, customer, addresses.getJSONObject(i));
            first = first == null ? address : first;
        }
        JSONObject answer = customerView(customer, true);
        answer.put("addr_id", first == null ? null : first.getString("addr_id"));
        return answer;
    }

    /** Adds an address to a customer (no addr_id in the path), or changes one; "data" holds the fields. */
    private static Object saveCustomerAddress(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        if (shop == null) {
            return unauthorized(req);
        }
        JSONObject customer = findCustomer(s, shop, req.var("customer_id"));
        if (customer == null) {
            return Standin.error("0040404", "客户不存在");
        }
        JSONObject data = JSON.parseObject(req.param("data"));
        if (req.var("addr_id") == null) {
            return addAddress(s, customer, data);
        }
        JSONObject address = customerAddress(customer, req.var("addr_id"));
        if (address == null) {
            return Standin.error("0040404", "地址不存在");
        }
        setAddress(customer, address, data);
        return address;
    }

    private static JSONObject customerAddress(JSONObject customer, String addrId) {
        JSONArray arr = customer.getJSONArray("address_arr");
        for (int i = 0; i < arr.size(); i++) {
            if (arr.getJSONObject(i).getString("addr_id").equals(addrId)) {
                return arr.getJSONObject(i);
            }
        }
        return null;
    }

    /** Removes a customer's address; when it was the default, the first one left becomes default. */
    private static Object deleteCustomerAddress(Standin s, Standin.Req req) {
        JSONObject shop = ownShop(s, req);
        JSONObject customer = shop == null ? null : findCustomer(s, shop, req.var("customer_id"));
        JSONObject address = customer == null ? null : customerAddress(customer, req.var("addr_id"));
        if (address == null) {
            return shop == null ? unauthorized(req) : Standin.error("0040404", "地址不存在");
        }
        JSONArray arr = customer.getJSONArray("address_arr");
        arr.remove(address);
        if (address.getIntValue("default_tag") == 1 && !arr.isEmpty()) {
            arr.getJSONObject(0).put("default_tag", 1);
        }
        customer.put("updated_at", Standin.now());
        return address;
    }
}

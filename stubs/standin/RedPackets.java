package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in server routes for the red-packet hosts: token, settings, send, receive, details and records.
 * Every answer is {"code", "msg", "data"}, code "0000" on success. A token (x-auth-token) names the user of
 * the signed partner parameters. Packets are paid through an Alipay bill, which Alipay reports paid only
 * when "rp_alipay_paid" is true (false in the seed: a test's own call sets it); a paid bill's amount goes
 * into one packet, whose shares are taken as its type says: one-to-one and "member" all to one user,
 * "avg" equal shares, "rand" random shares of at least 0.01. A packet expires 24 hours after it was sent.
 */
final class RedPackets {

    private static final long TOKEN_SECONDS = 7200;
    private static final long EXPIRY_SECONDS = 24 * 3600;
    private static final Random RANDOM = new Random();

    private RedPackets() {
    }

    static void register(Standin s) {
        s.route("POST", "/token/sign", req -> tokenSign(s, req));
        userRoute(s, "GET", "/api/hongbao/settings", (req, userId) -> ok(s.state.get("rp_settings")));
        userRoute(s, "POST", "/api/hongbao/generate-id", (req, userId) -> generateId(s, req, userId));
        userRoute(s, "POST", "/api/hongbao/alipay/rp/app-pay", (req, userId) -> appPay(s, req, userId));
        userRoute(s, "GET", "/api/hongbao/payment/bill", (req, userId) -> bill(s, req, userId));
        userRoute(s, "POST", "/api/hongbao/send", (req, userId) -> send(s, req, userId));
        userRoute(s, "GET", "/api/hongbao/check", (req, userId) -> check(s, req, userId));
        userRoute(s, "GET", "/api/hongbao/detail", (req, userId) -> detail(s, req, userId));
        userRoute(s, "POST", "/api/hongbao/receive", (req, userId) -> receive(s, req, userId));
        userRoute(s, "GET", "/api/hongbao/received", (req, userId) -> records(s, req, userId, true));
        userRoute(s, "GET", "/api/hongbao/sent", (req, userId) -> records(s, req, userId, false));
        userRoute(s, "GET", "/api/hongbao/alipay/rp/username", (req, userId) -> aliUser(s, req, userId));
        userRoute(s, "DELETE", "/api/hongbao/alipay/rp/username", (req, userId) -> unbindAli(s, req, userId));
        userRoute(s, "GET", "/api/hongbao/alipay/rp/auth-request", (req, userId) -> authRequest(s, req, userId));
        s.route("POST", "/log", req -> log(s, req));
    }

    // ---- answers ----

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "0000");
        answer.put("msg", "");
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static JSONObject badToken() {
        return fail("20304", "登录已失效，请重试");
    }

    // ---- handlers ----

    /** A token for the partner's signed user: sign = md5(partner + user_id + timestamp + secret). */
    private static Object tokenSign(Standin s, Standin.Req req) {
        JSONObject yzh = s.state.getJSONObject("yzh");
        String userId = req.param("user_id");
        String sign = Standin.md5(yzh.getString("partner") + userId + req.param("timestamp") + yzh.getString("secret"));
        if (!yzh.getString("partner").equals(req.param("partner")) || !sign.equals(req.param("sign"))
                || s.find("passports", "passport_id", userId) == null) {
            return fail("1001", "签名校验失败");
        }
        JSONObject token = new JSONObject(true);
        token.put("Token", UUID.randomUUID().toString().replace("-", ""));
        token.put("UserId", userId);
        token.put("Expires", Standin.now() + TOKEN_SECONDS);
        s.state.getJSONArray("rp_tokens").add(token);
        JSONObject data = new JSONObject(true);
        data.put("Token", token.getString("Token"));
        data.put("ExpiresIn", TOKEN_SECONDS);
        return ok(data);
    }

    private static Object generateId(Standin s, Standin.Req req, String userId) {
        JSONObject id = new JSONObject(true);
        id.put("ID", "hb" + (1001 + s.state.getJSONArray("rp_ids").size()));
        id.put("UserId", userId);
        s.state.getJSONArray("rp_ids").add(id);
        JSONObject data = new JSONObject();
        data.put("ID", id.getString("ID"));
        return ok(data);
    }

    /** An Alipay bill for the amount, payable from the user's bound Alipay account. */
    private static Object appPay(Standin s, Standin.Req req, String userId) {
        if (s.find("rp_alipay_accounts", "UserId", userId) == null) {
            return fail("60201", "请先授权绑定支付宝账户");
        }
        long cents = cents(req.param("Amount"));
        if (cents <= 0) {
            return fail("3002", "金额错误");
        }
        JSONObject bill = new JSONObject(true);
        bill.put("BillRef", "bill" + (s.state.getJSONArray("rp_bills").size() + 1));
        bill.put("UserId", userId);
        bill.put("Amount", money(cents));
        bill.put("Status", 0);
        s.state.getJSONArray("rp_bills").add(bill);
        JSONObject data = new JSONObject(true);
        data.put("BillRef", bill.getString("BillRef"));
        data.put("OrderInfo", "out_trade_no=" + bill.getString("BillRef") + "&total_amount=" + money(cents) + "&subject=红包");
        return ok(data);
    }

    /** Whether the user's bill is paid (1) or not (0); a bill is paid once Alipay reports it paid. */
    private static Object bill(Standin s, Standin.Req req, String userId) {
        JSONObject bill = s.find("rp_bills", "BillRef", req.param("BillRef"));
        if (bill == null || !userId.equals(bill.getString("UserId"))) {
            return fail("3003", "账单不存在");
        }
        if (s.state.getBooleanValue("rp_alipay_paid")) {
            bill.put("Status", 1);
        }
        JSONObject data = new JSONObject();
        data.put("Status", bill.getIntValue("Status"));
        return ok(data);
    }

    /** Stores the packet of a generated id, paid by an unused paid bill of the user for its whole amount. */
    private static Object send(Standin s, Standin.Req req, String userId) {
        JSONObject id = s.find("rp_ids", "ID", req.param("ID"));
        JSONObject bill = s.find("rp_bills", "BillRef", req.param("BillRef"));
        long cents = cents(req.param("Amount"));
        String type = req.param("Type") == null ? "" : req.param("Type");
        int count = req.param("GroupId") == null ? 1 : Integer.parseInt(req.param("Count"));
        if (id == null || !userId.equals(id.getString("UserId")) || s.find("rp_packets", "ID", id.getString("ID")) != null) {
            return fail("3004", "红包ID无效");
        }
        if (bill == null || !userId.equals(bill.getString("UserId")) || bill.getIntValue("Status") != 1
                || bill.getBooleanValue("Used") || cents != cents(bill.getString("Amount"))) {
            return fail("3005", "支付未完成或金额不符");
        }
        if (count < 1 || cents < count) {
            return fail("3006", "每个红包至少0.01元");
        }
        bill.put("Used", true);
        JSONObject packet = new JSONObject(true);
        packet.put("ID", id.getString("ID"));
        packet.put("Type", type);
        packet.put("Amount", money(cents));
        packet.put("Count", count);
        packet.put("Message", req.param("Message"));
        packet.put("SenderId", userId);
        packet.put("SenderNickname", req.param("Nickname"));
        packet.put("SenderAvatar", req.param("Avatar"));
        for (String field : new String[]{"Recipient", "RecipientNickname", "RecipientAvatar", "GroupId"}) {
            packet.put(field.equals("Recipient") ? "RecipientId" : field, req.param(field) == null ? "" : req.param(field));
        }
        packet.put("Created", Standin.now());
        packet.put("Taken", new JSONArray());
        s.state.getJSONArray("rp_packets").add(packet);
        JSONObject data = new JSONObject();
        data.put("ID", packet.getString("ID"));
        return ok(data);
    }

    private static Object check(Standin s, Standin.Req req, String userId) {
        JSONObject packet = s.find("rp_packets", "ID", req.param("ID"));
        return packet == null ? fail("3011", "红包不存在") : ok(view(packet, userId));
    }

    /** The packet and a page of who took how much. */
    private static Object detail(Standin s, Standin.Req req, String userId) {
        JSONObject packet = s.find("rp_packets", "ID", req.param("ID"));
        if (packet == null) {
            return fail("3011", "红包不存在");
        }
        JSONArray taken = packet.getJSONArray("Taken");
        JSONArray all = new JSONArray();
        for (int i = 0; i < taken.size(); i++) {
            JSONObject share = taken.getJSONObject(i).clone();
            share.put("IsBest", isBest(packet, share));
            all.add(share);
        }
        JSONObject data = new JSONObject(true);
        data.put("Head", view(packet, userId));
        page(data, all, req);
        return ok(data);
    }

    /** Takes the user's share of a packet the user may take. */
    private static Object receive(Standin s, Standin.Req req, String userId) {
        JSONObject packet = s.find("rp_packets", "ID", req.param("ID"));
        if (packet == null) {
            return fail("3011", "红包不存在");
        }
        String type = packet.getString("Type");
        boolean sender = userId.equals(packet.getString("SenderId"));
        if ("member".equals(type) ? !isUser(s, userId, packet.getString("RecipientId")) : sender && !"rand".equals(type)) {
            return fail("3015", "这个红包不能由你领取");
        }
        if (s.find("rp_alipay_accounts", "UserId", userId) == null) {
            return fail("60201", "请先授权绑定支付宝账户");
        }
        JSONArray taken = packet.getJSONArray("Taken");
        if (share(packet, userId) != null) {
            return fail("3014", "你已领取过这个红包");
        }
        if (taken.size() >= packet.getIntValue("Count")) {
            return fail("3013", "红包已被领完");
        }
        if (status(packet) == -1) {
            return fail("3011", "红包已过期");
        }
        JSONObject share = new JSONObject(true);
        share.put("UserId", userId);
        share.put("Nickname", req.param("Nickname"));
        share.put("Avatar", req.param("Avatar"));
        share.put("Amount", money(nextShare(packet)));
        share.put("Date", date(Standin.now()));
        share.put("At", Standin.now());
        taken.add(share);
        JSONObject data = new JSONObject(true);
        data.put("ID", packet.getString("ID"));
        data.put("MyAmount", share.getString("Amount"));
        data.put("LandingPage", "");
        return ok(data);
    }

    /** The packets the user received (a row per share taken) or sent, latest first, with their totals. */
    private static Object records(Standin s, Standin.Req req, String userId, boolean received) {
        JSONArray packets = s.state.getJSONArray("rp_packets");
        JSONArray rows = new JSONArray();
        long total = 0;
        int best = 0;
        for (int i = packets.size() - 1; i >= 0; i--) {
            JSONObject packet = packets.getJSONObject(i);
            JSONObject share = share(packet, userId);
            if (received ? share == null : !userId.equals(packet.getString("SenderId"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("ID", packet.getString("ID"));
            row.put("Type", packet.getString("Type"));
            row.put("Amount", received ? share.getString("Amount") : packet.getString("Amount"));
            row.put("Message", packet.getString("Message"));
            boolean toNobody = packet.getString("RecipientNickname").isEmpty();
            row.put("Nickname", received || toNobody ? packet.getString("SenderNickname") : packet.getString("RecipientNickname"));
            row.put("Avatar", received || toNobody ? packet.getString("SenderAvatar") : packet.getString("RecipientAvatar"));
            row.put("Date", received ? share.getString("Date") : date(packet.getLongValue("Created")));
            row.put("IsBest", received && isBest(packet, share));
            rows.add(row);
            total += cents(row.getString("Amount"));
            best += row.getBooleanValue("IsBest") ? 1 : 0;
        }
        JSONObject userinfo = s.find("passports", "passport_id", userId).getJSONObject("userinfo");
        JSONObject head = new JSONObject(true);
        head.put("Nickname", userinfo.getString("nickname"));
        head.put("Avatar", userinfo.getString("avatar"));
        head.put("Count", rows.size());
        head.put("Amount", money(total));
        head.put("BestCount", best);
        JSONObject data = new JSONObject(true);
        data.put("Head", head);
        page(data, rows, req);
        return ok(data);
    }

    private static Object aliUser(Standin s, Standin.Req req, String userId) {
        JSONObject account = s.find("rp_alipay_accounts", "UserId", userId);
        if (account == null) {
            return fail("60201", "未绑定支付宝账户");
        }
        JSONObject data = new JSONObject();
        data.put("Username", account.getString("Username"));
        return ok(data);
    }

    private static Object unbindAli(Standin s, Standin.Req req, String userId) {
        JSONObject account = s.find("rp_alipay_accounts", "UserId", userId);
        if (account == null) {
            return fail("60201", "未绑定支付宝账户");
        }
        s.state.getJSONArray("rp_alipay_accounts").remove(account);
        return ok(null);
    }

    /** The text the Alipay app needs to ask the user to authorize binding an account. */
    private static Object authRequest(Standin s, Standin.Req req, String userId) {
        JSONObject data = new JSONObject();
        data.put("AuthInfo", "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&scope=kuaijie"
                + "&target_id=" + s.state.getJSONObject("yzh").getString("partner") + "-" + userId);
        return ok(data);
    }

    /** Keeps an uploaded log: the request's body, as text. */
    private static Object log(Standin s, Standin.Req req) throws IOException {
        JSONObject entry = new JSONObject(true);
        entry.put("Body", new String(Standin.readAll(req.exchange.getRequestBody()), StandardCharsets.UTF_8));
        entry.put("At", Standin.now());
        s.state.getJSONArray("rp_logs").add(entry);
        return ok(null);
    }

    // ---- helpers ----

    /** The user whose unexpired token the request carries, or null. */
    private static String user(Standin s, Standin.Req req) {
        JSONObject token = s.find("rp_tokens", "Token", req.header("x-auth-token"));
        return token == null || token.getLongValue("Expires") < Standin.now() ? null : token.getString("UserId");
    }

    /** A route's work for the red-packet user of the request's token. */
    private interface UserHandler {
        Object handle(Standin.Req req, String userId) throws Exception;
    }

    /** A route that acts for the token's user; without a valid token it answers badToken(). */
    private static void userRoute(Standin s, String method, String path, UserHandler handler) {
        s.route(method, path, req -> {
            String userId = user(s, req);
            return userId == null ? badToken() : handler.handle(req, userId);
        });
    }

    /** A user is named by the passport id or, as the chats name users, by the passport's shop id. */
    private static boolean isUser(Standin s, String userId, String id) {
        JSONObject shop = s.find("shops", "passport_id", userId);
        return userId.equals(id) || shop != null && shop.getString("shop_id").equals(id);
    }

    private static JSONObject share(JSONObject packet, String userId) {
        JSONArray taken = packet.getJSONArray("Taken");
        for (int i = 0; i < taken.size(); i++) {
            if (userId.equals(taken.getJSONObject(i).getString("UserId"))) {
                return taken.getJSONObject(i);
            }
        }
        return null;
    }

    /** 1 all taken, -1 expired, else 0. */
    private static int status(JSONObject packet) {
        if (packet.getJSONArray("Taken").size() >= packet.getIntValue("Count")) {
            return 1;
        }
        return Standin.now() - packet.getLongValue("Created") > EXPIRY_SECONDS ? -1 : 0;
    }

    /** The cents of the next share: the rest for the last one, equal shares for "avg", random ones for "rand". */
    private static long nextShare(JSONObject packet) {
        JSONArray taken = packet.getJSONArray("Taken");
        long total = cents(packet.getString("Amount"));
        int count = packet.getIntValue("Count");
        long left = total;
        for (int i = 0; i < taken.size(); i++) {
            left -= cents(taken.getJSONObject(i).getString("Amount"));
        }
        int shares = count - taken.size();
        if (shares == 1) {
            return left;
        }
        if ("rand".equals(packet.getString("Type"))) {
            // between 0.01 and twice the mean of what is left, leaving 0.01 for each later share
            long most = Math.min(left - (shares - 1), 2 * left / shares);
            return 1 + (long) (RANDOM.nextDouble() * most);
        }
        return total / count + (taken.size() < total % count ? 1 : 0);
    }

    /** Whether the share is the largest (the first of equal largest ones) of a fully taken "rand" packet. */
    private static boolean isBest(JSONObject packet, JSONObject share) {
        if (!"rand".equals(packet.getString("Type")) || status(packet) != 1) {
            return false;
        }
        JSONArray taken = packet.getJSONArray("Taken");
        JSONObject best = taken.getJSONObject(0);
        for (int i = 1; i < taken.size(); i++) {
            if (cents(taken.getJSONObject(i).getString("Amount")) > cents(best.getString("Amount"))) {
                best = taken.getJSONObject(i);
            }
        }
        return best.getString("UserId").equals(share.getString("UserId"));
    }

    /** The packet object as the user sees it. */
    private static JSONObject view(JSONObject packet, String userId) {
        JSONObject view = new JSONObject(true);
        for (String field : new String[]{"ID", "Type", "Amount", "Message", "SenderId", "SenderNickname", "SenderAvatar",
                "RecipientId", "RecipientNickname", "RecipientAvatar", "GroupId", "Count"}) {
            view.put(field, packet.get(field));
        }
        JSONArray taken = packet.getJSONArray("Taken");
        long takenCents = 0;
        for (int i = 0; i < taken.size(); i++) {
            takenCents += cents(taken.getJSONObject(i).getString("Amount"));
        }
        JSONObject mine = share(packet, userId);
        view.put("TakenCount", taken.size());
        view.put("TakenAmount", money(takenCents));
        view.put("Status", status(packet));
        view.put("MyAmount", mine == null ? "" : mine.getString("Amount"));
        view.put("TimeLength", status(packet) == 1 ? duration(taken.getJSONObject(taken.size() - 1).getLongValue("At")
                - packet.getLongValue("Created")) : "");
        view.put("Date", date(packet.getLongValue("Created")));
        return view;
    }

    /** Puts the page of rows that Offset and Length ask for, as "List" and "Page". */
    private static void page(JSONObject data, JSONArray rows, Standin.Req req) {
        int offset = Math.max(0, Integer.parseInt(req.param("Offset")));
        int length = Integer.parseInt(req.param("Length"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < rows.size() && list.size() < length; i++) {
            list.add(rows.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("Offset", offset);
        page.put("Length", list.size());
        page.put("Total", rows.size());
        data.put("List", list);
        data.put("Page", page);
    }

    /** Cents of a money text ("8.8", "8.88"); -1 when it isn't money. */
    private static long cents(String amount) {
        try {
            return new BigDecimal(amount).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static String duration(long seconds) {
        return seconds < 60 ? seconds + "秒" : seconds < 3600 ? seconds / 60 + "分钟" : seconds / 3600 + "小时";
    }
}

package com.cyneren.wfx.module.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.Standin;

/** Shared steps of the order and pay tests: the seeded shop owner logged in, clicks by text, the stand-in's orders. */
public final class OrderHost {

    private OrderHost() {
    }

    /** Logs in as the seeded shop owner (shop 20001); the main shell. */
    public static Activity main() {
        // Each call starts the app anew and logs in again, so every caller gets a fresh main
        // shell.
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** Lets app time pass until the condition holds (at most 10 s of real time, for a busy machine). */
    public static void await(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time, while each round advances app time by 100 ms. When
        // time runs out it returns without failing, so the caller's own assertion has to catch a
        // condition that never held.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            AppHost.pump(100);
        }
    }

    /** Lets app time pass until the screen shows the text; its visible text. */
    public static String await(final Activity screen, final String text) {
        // The returned text is read after the wait even if the text never appeared, so callers
        // assert on it.
        await(() -> AppHost.visibleText(screen).contains(text));
        return AppHost.visibleText(screen);
    }

    /** The detail screen of an order, opened as the order lists open it, once it shows the order's receiver. */
    public static Activity detail(Activity from, String tradeId) {
        UiHelper.startOrderDetail(from, tradeId);
        final Activity detail = AppHost.nextActivity(3000);
        // The receiver field fills only after the order has loaded; while it is empty, the data is
        // not in yet.
        await(() -> ((TextView) detail.findViewById(R.id.tv_receiver)).length() > 0);
        return detail;
    }

    /** The shown views under root whose text is this. */
    private static void find(View root, String text, List<View> found) {
        // An invisible or gone view is skipped together with everything under it, so only text the
        // user can see is clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // This is an exact match on the characters, not a substring match; contentEquals also
        // matches styled (spanned) text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add(root);
        }
        // Depth-first, so found is in layout order and "first" below means first in that order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            find(((ViewGroup) root).getChildAt(i), text, found);
        }
    }

    /**
     * Clicks the first view of a screen with this text that can be clicked (itself or a parent, or
     * its list row), then lets the app work.
     */
    public static void click(Activity screen, String text) {
        List<View> found = new ArrayList<View>();
        find(screen.getWindow().getDecorView(), text, found);
        for (View v : found) {
            // Climbs from the text view towards the window's root, which is where the parent stops
            // being a View.
            for (; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    // Gives the click's asynchronous work and any screen change 800 ms of app
                    // time.
                    AppHost.pump(800);
                    return;
                }
                // A list row usually has no click listener of its own; it is clicked through its
                // AdapterView with its position and id.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    AppHost.pump(800);
                    return;
                }
            }
        }
        // Fails only after every matching view has been tried without finding anything clickable.
        fail("nothing to click with the text " + text);
    }

    /** Clicks a view of a screen by id, then lets the app work. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.pump(800);
    }

    /** Hands the result of a screen opened for a result (and finished) back to the screen that opened it. */
    public static void returnResult(Activity caller, Activity callee) {
        // This takes the caller's next pending request, which has to be the one that opened
        // callee.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.pump(800);
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The support and platform AlertDialog are separate classes. Any other kind of latest
        // dialog fails on the cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.pump(800);
    }

    /** The stand-in's stored order of a trade id. */
    public static JSONObject order(String tradeId) {
        // The query returns an array and the first match is used. An unknown id gives an empty
        // array, and getJSONObject(0) then throws.
        return JSON.parseArray(Standin.get("$.orders[trade_id='" + tradeId + "']")).getJSONObject(0);
    }

    /**
     * WeChat pay's server tells the merchant that a payment (the cashier's record) is paid, as it does: an XML
     * notice to the notify_url the merchant gave for it, signed with the key the two share ("cashier".key):
     * MD5 of the sorted name=value pairs and "key=" the key, in capitals. Returns the answer.
     */
    public static String wechatPayNotice(JSONObject payment) {
        JSONObject merchant = JSON.parseObject(Standin.get("$.cashier"));
        // The TreeMap keeps the names sorted, which the signature needs, and the XML is written in
        // the same order.
        Map<String, String> notice = new TreeMap<String, String>();
        notice.put("return_code", "SUCCESS");
        notice.put("result_code", "SUCCESS");
        notice.put("mch_id", merchant.getString("partnerid"));
        notice.put("out_trade_no", payment.getString("trans_id"));
        // The fee is in fen: "58.00" gives 5800. Digits below a fen are dropped, so "1.005" gives
        // 100.
        notice.put("total_fee", new BigDecimal(payment.getString("paid_price")).movePointRight(2).toBigInteger().toString());
        // A random nonce makes every notice different.
        notice.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        StringBuilder signed = new StringBuilder();
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : notice.entrySet()) {
            // Every pair ends in "&", so the key follows directly:
            // "mch_id=M&...&total_fee=5800&key=K".
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
        }
        // The sign itself is not part of the signed string; it is sent as upper-case hex.
        xml.append("<sign>").append(md5(signed + "key=" + merchant.getString("key")).toUpperCase()).append("</sign></xml>");
        return post(payment.getString("notify_url"), "text/xml", xml.toString());
    }

    /**
     * Alipay's server tells the merchant that a payment is paid, as it does: a form to the payment's notify_url,
     * signed with MD5 of the sorted name=value pairs joined by "&" and the shared key. Returns the answer.
     */
    public static String alipayNotice(JSONObject payment) {
        JSONObject merchant = JSON.parseObject(Standin.get("$.cashier"));
        Map<String, String> notice = new TreeMap<String, String>();
        notice.put("partner", merchant.getString("alipay_partner"));
        notice.put("out_trade_no", payment.getString("trans_id"));
        notice.put("total_fee", payment.getString("paid_price"));
        notice.put("trade_status", "TRADE_SUCCESS");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : notice.entrySet()) {
            // The first pair gets no leading "&". Values are sent as they are, without URL
            // encoding.
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The key is appended with no separator. sign_type and sign are added only after signing,
        // so they are not signed.
        String sign = md5(form + merchant.getString("key"));
        return post(payment.getString("notify_url"), "application/x-www-form-urlencoded", form + "&sign_type=MD5&sign=" + sign);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits
            // for the 16-byte digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the response body. A status of 400 or above makes getInputStream throw, which
     * surfaces as IllegalStateException.
     */
    private static String post(String url, String type, String body) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", type + "; charset=utf-8");
            try (OutputStream out = post.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(post.getInputStream(), "UTF-8")) {
                // The "\A" delimiter makes next() return the whole body at once; an empty body
                // throws, which is wrapped the same way.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's newest stored order. */
    public static JSONObject newestOrder() {
        // Index -1 is the last stored order, which is the newest.
        return JSON.parseObject(Standin.get("$.orders[-1]"));
    }
}

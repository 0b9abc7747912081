// Plain stand-in for the Alipay payment helper (a payment service that cannot be had): pay() takes no
// money and posts an unpaid result (4000); only a test's own setTestPaid(true) makes it pay (9000). For an
// order string that names a notify_url it also does Alipay's part towards the merchant: it checks the
// order's sign (the merchant's key is the one the stand-in server's cashier shares with its providers) and
// posts Alipay's signed notice of the paid order to that notify_url before it posts 9000.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Standin;

public class AlipayUtils {
    /** The message what that pay() posts, with the result text as obj. */
    public static final int SDK_PAY_FLAG = 1;

    private static boolean testPaid;

    public AlipayUtils(Activity activity) {
    }

    /** For tests only: main code never calls this. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public void pay(final Handler handler, final String orderInfo) {
        if (!testPaid) {
            handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={4000};memo={the stand-in takes no payment};result={}").sendToTarget();
            return;
        }
        if (!orderInfo.contains("notify_url=")) {
            handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={9000};memo={paid};result={" + orderInfo + "}").sendToTarget();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = payOrder(orderInfo);
                } catch (Exception e) {
                    result = "resultStatus={6002};memo={" + e + "};result={}";
                }
                handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    /** Pays a merchant's order string (name="value" pairs joined by "&", the last one its sign); the result text. */
    private static String payOrder(String orderInfo) throws Exception {
        Map<String, String> order = new TreeMap<String, String>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        JSONObject merchant = JSON.parseObject(Standin.get("$.cashier"));
        int signAt = orderInfo.indexOf("&sign=");
        if (signAt < 0 || !md5(orderInfo.substring(0, signAt) + merchant.getString("key")).equals(order.get("sign"))
                || !merchant.getString("alipay_partner").equals(order.get("partner"))) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        Map<String, String> notice = new TreeMap<String, String>();
        notice.put("partner", order.get("partner"));
        notice.put("out_trade_no", order.get("out_trade_no"));
        notice.put("total_fee", order.get("total_fee"));
        notice.put("trade_status", "TRADE_SUCCESS");
        notice.put("notify_id", UUID.randomUUID().toString().replace("-", ""));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : notice.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        notice.put("sign", md5(signed + merchant.getString("key")));
        notice.put("sign_type", "MD5");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : notice.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = post.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        String answer = new BufferedReader(new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)).readLine();
        post.disconnect();
        return "resultStatus={9000};memo={notice " + answer + "};result={" + orderInfo + "}";
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

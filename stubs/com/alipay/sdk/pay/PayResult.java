// Plain stand-in for the Alipay payment helper (a payment service that cannot be had): reads the
// result text "resultStatus={..};memo={..};result={..}" that AlipayUtils posts.
package com.alipay.sdk.pay;

public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus", false);
        // result comes last and may itself hold braces and semicolons.
        result = value(rawResult, "result", true);
    }

    private static String value(String raw, String key, boolean toLastBrace) {
        if (raw == null) {
            return null;
        }
        String marker = key + "={";
        int start = raw.startsWith(marker) ? 0 : raw.indexOf(";" + marker);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(marker, start) + marker.length();
        int end = toLastBrace ? raw.lastIndexOf('}') : raw.indexOf('}', start);
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

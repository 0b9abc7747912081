// Plain stand-in for the Alipay payment helper (a payment service that cannot be had): pay() takes no
// money and posts an unpaid result (4000); only a test's own setTestPaid(true) makes it post 9000.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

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

    public void pay(Handler handler, String orderInfo) {
        String result;
        if (testPaid) {
            result = "resultStatus={9000};memo={paid};result={" + orderInfo + "}";
        } else {
            result = "resultStatus={4000};memo={the stand-in takes no payment};result={}";
        }
        handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
    }
}

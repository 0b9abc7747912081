/*
 * Builds a WeChat Pay PayReq from the server's prepay fields and the configured app id, and sends
 * it through the given API, returning whether it was sent.
 */
package com.cyneren.wfx.module.view.widget.pay;

import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.bean.HttpWechatPayBean;

public class WeChatPayHelper {
    public static boolean wechatPay(IWXAPI msgApi, HttpWechatPayBean httpWechatPayBean){
        boolean result = false;
        PayReq req = new PayReq();
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = httpWechatPayBean.getPartnerid();
        req.prepayId = httpWechatPayBean.getPrepayid();
        // The package value is the fixed constant that WeChat app payments use, not a server
        // field.
        req.packageValue = "Sign=WXPay";// WXPay
        req.nonceStr = httpWechatPayBean.getNoncestr();
        req.timeStamp = httpWechatPayBean.getTimestamp();
        req.sign = httpWechatPayBean.getSign();
        // The app id is registered again before sending. checkArgs gates the send, so a request
        // with missing fields returns false and WeChat is never contacted.
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        if (req.checkArgs()) {
            msgApi.sendReq(req);
            result = true;
        }
        return result;
    }
}

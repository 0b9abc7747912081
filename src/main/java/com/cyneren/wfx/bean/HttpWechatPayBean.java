/*
 * Carries the server's prepay answer as five text fields with getter/setter pairs, plus trans_id
 * and paid_price. Nothing here checks, converts or defaults a value, so any field never set stays
 * null.
 */
package com.cyneren.wfx.bean;

/**
 * Prepay order that the server makes for WeChat pay; paid_price says how much is left to pay.
 */
public class HttpWechatPayBean {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is a String, not a number, so it is held exactly as the answer gives it and no
     * number conversion happens here.
     */
    private String timestamp;
    private String sign;
    private String trans_id;
    /**
     * Unlike the private fields, paid_price has no getter or setter, so it is read and written
     * directly.
     */
    public String paid_price;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}

/*
 * Holds the status, code and msg of one API answer; whether the answer succeeded is judged from
 * status alone.
 */
package com.jalvador.httpbean;

/**
 * Envelope of the app's own API answers: {"status":"success","code":..,"msg":..,"data":..}.
 */
public class ApiHeaderBean {

    private static final String STATUS_SUCCESS = "success";

    private String status;
    private String code;
    private String msg;

    /**
     * Only an exact lowercase "success" counts: "SUCCESS", an empty string or a missing (null)
     * status all give false, whatever code holds. Calling equals on the constant keeps a null
     * status from throwing.
     */
    public boolean responseSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

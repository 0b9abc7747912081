package com.cyneren.wfx.bean.message;

/**
 * A system notice: what it is about (extra_msg_type, e.g. "product", "level", "supplier_trade")
 * and the id it points at (extra_msg_value).
 */
public class NoticeBean {

    private String extra_msg_type;
    /**
     * Always a string, whatever the type; read it as the id of the kind that extra_msg_type names.
     */
    private String extra_msg_value;

    public String getExtra_msg_type() {
        return extra_msg_type;
    }

    public void setExtra_msg_type(String extra_msg_type) {
        this.extra_msg_type = extra_msg_type;
    }

    public String getExtra_msg_value() {
        return extra_msg_value;
    }

    public void setExtra_msg_value(String extra_msg_value) {
        this.extra_msg_value = extra_msg_value;
    }
}

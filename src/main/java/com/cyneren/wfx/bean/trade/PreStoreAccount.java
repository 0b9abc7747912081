/*
 * Represents one prestore account of a supplier with amounts, counts and descriptive texts, plus a
 * client-side checked flag.
 */
package com.cyneren.wfx.bean.trade;

import com.alibaba.fastjson.annotation.JSONField;

public class PreStoreAccount {
    public String id;
    public String supplier_id;
    public String b_id;
    public String amount;
    public String prestore_id;
    public String prestore_type;
    public String prestore_name;
    public String prestore_desc;
    public String prestore_usage;
    public String overdue_amount;
    public long overdeu_count;
    public long count;

    public static final String MONEY = "money";
    public static final String NUM = "num";

    /**
     * fastjson neither reads nor writes isChecked, so it starts false on each parsed instance.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isChecked;

}

package com.cyneren.wfx.bean.address;

import java.util.List;

/**
 * The receivers of a group-buy (jie long) list, read from its share link.
 */
public class JieLongAddressBean {

    /**
     * Each entry carries num, the number of pieces for that receiver.
     */
    public List<Address_arrEntity> lists;
}

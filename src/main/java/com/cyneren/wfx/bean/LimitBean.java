package com.cyneren.wfx.bean;

/**
 * Paging window sent as the "limit" parameter, e.g. {"limit":20,"offset":0}.
 */
public class LimitBean {

    private int limit;
    /**
     * offset is the number of rows skipped. With limit 20, the page after offset 0 starts at
     * offset 20.
     */
    private int offset;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

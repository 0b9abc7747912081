package com.ralnebex.redpacketsdk.bean;

/**
 * Paging of a list answer: where the page starts, its length and the size of the whole list.
 */
public class PageInfo {

    /**
     * All three stay 0 when an answer has no paging object (see toPage).
     */
    public int offset;
    public int length;
    public int total;
}

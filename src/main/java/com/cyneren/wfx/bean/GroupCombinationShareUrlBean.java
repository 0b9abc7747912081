package com.cyneren.wfx.bean;

/**
 * Share link and text of a group-buy product.
 */
public class GroupCombinationShareUrlBean {

    public String pt_url;
    /**
     * This holds the title and text of the share; pt_url is the link it points to.
     */
    public PtShare pt_share;

    public static class PtShare {
        public String title;
        public String content;
    }
}

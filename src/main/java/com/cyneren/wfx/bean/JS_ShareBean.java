package com.cyneren.wfx.bean;

/**
 * Share request that a web page sends through the JS bridge.
 */
public class JS_ShareBean {

    /** 1 QQ, 2 QQ zone, 3 WeChat, 4 WeChat moments, 5 Weibo */
    public int share_type;
    /** 1 link, 2 picture */
    public int share_content_type;
    /** 1 or 2: which app form of the share is used */
    public int share_source;
    /**
     * These hold the title, text, picture and link of the share, as the page sends them.
     */
    public String share_title;
    public String share_content;
    public String share_image;
    public String share_url;
}

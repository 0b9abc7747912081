package com.cyneren.wfx.bean.login;

/**
 * The advertisement shown at start: its picture, size and tap action.
 */
public class AdvertisementBean {

    public String ad_id;
    public String src_url;
    /**
     * Picture width and height; 0 when the JSON omits them.
     */
    public int w;
    public int h;
    public AdsClickActionBean click;
}

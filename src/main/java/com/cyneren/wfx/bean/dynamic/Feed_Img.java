package com.cyneren.wfx.bean.dynamic;

import android.graphics.Rect;

import com.cyneren.wfx.bean.PostBean;

/**
 * A picture handed to the picture viewer: a post image (url, w, h) with the screen rectangle of
 * its thumbnail, from which the viewer zooms it in.
 */
public class Feed_Img extends PostBean.PostImage {

    /**
     * bounds is transient, so a serialized and restored copy has it null.
     */
    private static final long serialVersionUID = -1434526717906612838L;

    /** Screen bounds of the thumbnail; null when it is not on screen. */
    public transient Rect bounds;
}

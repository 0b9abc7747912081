/*
 * Nests a supplier's contact fields and the share text for its home page, all serializable so the
 * whole tree can be passed along as one object.
 */
package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

/**
 * A supplier's contact and share settings.
 */
public class Info implements Serializable {

    private static final long serialVersionUID = -7004611358386770823L;

    /** customer service phone */
    public String kefu;
    public String qq;
    public Share share;

    public static class Share implements Serializable {

        private static final long serialVersionUID = 4404180325839102658L;

        /**
         * Title and description for sharing the home page; null until set.
         */
        public ShareText home;
    }

    public static class ShareText implements Serializable {

        private static final long serialVersionUID = -8961963683052306590L;

        public String share_title;
        public String share_desc;
    }
}

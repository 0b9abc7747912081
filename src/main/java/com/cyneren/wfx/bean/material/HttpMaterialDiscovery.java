package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * One page of a discovery tab's projects.
 */
public class HttpMaterialDiscovery {

    /**
     * Null when the answer has no projects key.
     */
    public List<ProjectBean> projects;

    /**
     * A project: its picture and title, and what a tap does (as a banner's action).
     */
    public static class ProjectBean {
        public String title;
        public String pic;
        /**
         * Shares the banner's action type.
         */
        public HttpMaterialBanner.BannersBean.ActionBean action;
    }
}

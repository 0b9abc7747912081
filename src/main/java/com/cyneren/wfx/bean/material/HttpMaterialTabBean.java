/*
 * Response holder for the discovery page's tabs: an update stamp plus a list of tabs. Each tab
 * carries an id, a name, a tag that selects how it is shown, and a web address. No logic goes
 * beyond getters and setters.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The tabs of the discovery page, changed since last_updated_at.
 */
public class HttpMaterialTabBean {

    private String last_updated_at;
    private List<ApptabListBean> apptab_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<ApptabListBean> getApptab_list() {
        return apptab_list;
    }

    public void setApptab_list(List<ApptabListBean> apptab_list) {
        this.apptab_list = apptab_list;
    }

    /**
     * A tab: "dynamic" shows posts, "discovery" a discovery list, anything else the web page at
     * action_url.
     */
    public static class ApptabListBean {

        private String id;
        private String name;
        /**
         * The tag is a raw string, so matching "dynamic" or "discovery" is exact and
         * case-sensitive.
         */
        private String app_unique_tag;
        /**
         * Only tabs whose tag is neither of those two values use action_url, and it may be null
         * for the others.
         */
        private String action_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getApp_unique_tag() {
            return app_unique_tag;
        }

        public void setApp_unique_tag(String app_unique_tag) {
            this.app_unique_tag = app_unique_tag;
        }

        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }
    }
}

/*
 * Response holder for the discovery page's banners: an update stamp plus a list of banners, each
 * made of a picture and a tap action. Every class here only stores values through setters and
 * returns them through getters.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The discovery page's banners, changed since last_updated_at.
 */
public class HttpMaterialBanner {

    /**
     * Kept as a raw string and never parsed here, so any comparison of stamps is left to the
     * caller.
     */
    private String last_updated_at;
    private List<BannersBean> banners;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    /**
     * One banner, made of the picture to show and the action that a tap runs.
     */
    public static class BannersBean {

        private String pic;
        private ActionBean action;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * What a tap on the banner does.
         */
        public static class ActionBean {

            /**
             * Both values are raw strings with no check here. HttpMaterialDiscovery's projects
             * reuse this same action type, so a change here affects them too.
             */
            private String action_type;
            private String action_param;

            public String getAction_type() {
                return action_type;
            }

            public void setAction_type(String action_type) {
                this.action_type = action_type;
            }

            public String getAction_param() {
                return action_param;
            }

            public void setAction_param(String action_param) {
                this.action_param = action_param;
            }
        }
    }
}

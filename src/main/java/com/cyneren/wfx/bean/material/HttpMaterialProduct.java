/*
 * Response holder for the discovery goods categories: an update stamp plus a list of id and name
 * pairs, with nothing beyond getters and setters.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The discovery goods categories, changed since last_updated_at.
 */
public class HttpMaterialProduct {

    private String last_updated_at;
    private List<GoodscatListBean> goodscat_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<GoodscatListBean> getGoodscat_list() {
        return goodscat_list;
    }

    public void setGoodscat_list(List<GoodscatListBean> goodscat_list) {
        this.goodscat_list = goodscat_list;
    }

    /**
     * One goods category. Its id and name are kept as strings exactly as received, with no check.
     */
    public static class GoodscatListBean {

        private String id;
        private String name;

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
    }
}

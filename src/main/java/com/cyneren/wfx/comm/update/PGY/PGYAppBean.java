/*
 * JSON bean for the update service's app list, nested as data, then list, then one ListBean per
 * app. The default constructors and getter and setter pairs let bean-style JSON binding fill it.
 */
package com.cyneren.wfx.comm.update.PGY;

import java.util.List;

/**
 * The apps of the update-service account: {"data":{"list":[{"appKey","appType","appIdentifier"}]}}.
 */
public class PGYAppBean {

    /**
     * Stays null unless set, for example when a response carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null unless set; an empty list means the account has no apps.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String appKey;
            /** 1 iOS, 2 Android */
            private int appType;
            /** the package name */
            private String appIdentifier;

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            /**
             * An int, so it is 0 when never set, which is neither of the two documented values.
             */
            public int getAppType() {
                return appType;
            }

            public void setAppType(int appType) {
                this.appType = appType;
            }

            public String getAppIdentifier() {
                return appIdentifier;
            }

            public void setAppIdentifier(String appIdentifier) {
                this.appIdentifier = appIdentifier;
            }
        }
    }
}

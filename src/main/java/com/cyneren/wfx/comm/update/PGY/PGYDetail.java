/*
 * JSON bean for one app's build details. DataBean extends AppBuild, so the newest build's fields
 * sit directly in data next to otherapps, a list of AppBuild entries with the same four fields.
 */
package com.cyneren.wfx.comm.update.PGY;

import java.util.List;

/**
 * The newest build of an app on the update service, with the builds of its other apps.
 */
public class PGYDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Version fields are kept as the strings received; nothing here parses or compares them.
     */
    public static class AppBuild {
        private String appKey;
        private String appVersion;
        private String appBuildVersion;
        private String appUpdateDescription;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppBuildVersion() {
            return appBuildVersion;
        }

        public void setAppBuildVersion(String appBuildVersion) {
            this.appBuildVersion = appBuildVersion;
        }

        public String getAppUpdateDescription() {
            return appUpdateDescription;
        }

        public void setAppUpdateDescription(String appUpdateDescription) {
            this.appUpdateDescription = appUpdateDescription;
        }
    }

    /**
     * Inheriting lets the same getters read the top build and each entry of otherapps, and a
     * DataBean can go wherever an AppBuild is expected.
     */
    public static class DataBean extends AppBuild {
        /**
         * Stays null unless set; its entries are plain AppBuild objects, so they hold no otherapps
         * list of their own.
         */
        private List<AppBuild> otherapps;

        public List<AppBuild> getOtherapps() {
            return otherapps;
        }

        public void setOtherapps(List<AppBuild> otherapps) {
            this.otherapps = otherapps;
        }
    }
}

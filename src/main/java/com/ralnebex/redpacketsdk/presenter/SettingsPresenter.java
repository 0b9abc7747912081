/*
 * Loads the red-packet settings from one fixed endpoint and hands the resulting String array, or
 * the error, to the attached SettingsView, skipping both when the view is detached.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.SettingsRequest;

public class SettingsPresenter extends BasePresenter2<SettingsPresenter.SettingsView> {

    public void fetchSettings() {
        SettingsRequest request = new SettingsRequest();
        request.setCallback(new SettingsCallback());
        request.fetch("https://rpv2.ralnebex.com/api/hongbao/settings");
    }

    /**
     * This callback is typed as RPValueCallback<String[]>, so onSuccess receives the array
     * directly and, unlike the other presenters' callbacks, needs no cast.
     */
    private class SettingsCallback implements RPValueCallback<String[]> {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onSettingError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(String[] success) {
            notifySuccess(success);
        }

        /**
         * The array is passed through as received, with no check for null or empty contents.
         */
        public void notifySuccess(String[] data) {
            if (!isViewDetached()) {
                view.onSettingSuccess(data);
            }
        }

    }

    public interface SettingsView {
        void onSettingSuccess(String[] success);

        void onSettingError(String errorCode, String errorMsg);
    }
}

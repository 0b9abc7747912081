/*
 * Uploads a free-text log as the body of a single POST and reports the server's string reply, or
 * the error, to the attached LogView. Nothing is reported once the view is detached.
 */
package com.ralnebex.redpacketsdk.presenter;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.mvp.BasePresenter2;
import com.ralnebex.redpacketsdk.request.LogRequest;

public class LogPresenter2 extends BasePresenter2<LogPresenter2.LogView> {

    public void uploadLog(String log) {
        LogRequest request = new LogRequest();
        request.setCallback(new LogCallback());
        // postText sends the string itself rather than a key/value map.
        request.postText("https://rpv2.ralnebex.com/log", log);
    }

    private class LogCallback implements RPValueCallback {

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!isViewDetached()) {
                view.onLogError(errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(Object success) {
            notifySuccess((String) success);
        }

        public void notifySuccess(String data) {
            if (!isViewDetached()) {
                view.onLogSuccess(data);
            }
        }

    }

    public interface LogView {

        void onLogSuccess(String success);

        void onLogError(String errorCode, String errorMsg);
    }
}

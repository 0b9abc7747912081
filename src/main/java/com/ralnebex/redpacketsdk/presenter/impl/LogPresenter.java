/*
 * Sends a log string through a LogPresenter2 model, and on success asks FileUtil to delete its
 * file. On error nothing is done, so FileUtil is not asked to delete anything.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.LogContract;
import com.ralnebex.redpacketsdk.presenter.LogPresenter2;
import com.ralnebex.redpacketsdk.utils.FileUtil;

public class LogPresenter implements LogPresenter2.LogView,
        LogContract.Presenter {

    private LogPresenter2 mLogModel;

    public LogPresenter() {
        mLogModel = new LogPresenter2();
        mLogModel.setCallback(this);
    }

    @Override
    public void uploadLog(String log) {
        mLogModel.uploadLog(log);
    }

    @Override
    public void onLogSuccess(String billRef) {
        // The returned billRef is ignored. Only the deletion happens.
        FileUtil.getInstance().deleteFile();
    }

    @Override
    public void onLogError(String code, String msg) {
    }
}

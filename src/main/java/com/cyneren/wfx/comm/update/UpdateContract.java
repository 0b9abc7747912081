/*
 * Pairs an update view with its presenter. The presenter checks for and downloads an update, then
 * drives the view through its update-info, notice, progress, failure, no-update and install
 * callbacks.
 */
package com.cyneren.wfx.comm.update;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.io.File;

public interface UpdateContract {
    interface UpdateView extends BaseView<UpdatePrestener>{

        void updateInfo(int update_force , String updateText,String updateBtnCancel);//更新信息

        void showNoticeDialog();//显示对话框

        void showDownloadDialog();//显示下载

        void downloadFail();//下载失败

        void networkError();//网络出错

        void NoUpdate();//不需要更新

        void setProgress(int progress);//设置进度条

        void installApk(File apkFile);//安装apk

    }
    interface UpdatePrestener extends BasePresenter{
        void check();//检查
        void download();//开始下载
    }

}

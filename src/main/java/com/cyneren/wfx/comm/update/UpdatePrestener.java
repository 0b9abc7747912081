/*
 * Parses the version-check JSON given at construction and either reports no update to the view or
 * passes it the force flag, message text and cancel label and asks it to show a notice. When
 * download is requested, a background thread streams the APK from the URL set by check into a
 * download folder on external storage. The thread posts progress and completion to a Handler,
 * which forwards them to the view. check must run before download, because the URL stays empty
 * until then. onDestroy stops the loop, drops queued messages and clears the view, so every later
 * callback first checks for a null view.
 */
package com.cyneren.wfx.comm.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvadorUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdatePrestener implements UpdateContract.UpdatePrestener {

    private final static String TAG = UpdatePrestener.class.getSimpleName();

    /**
     * Message codes sent from the download thread to handler: DOWNLOAD refreshes progress and
     * DOWNLOAD_FINISH triggers installation.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    protected UpdateContract.UpdateView mView;
    /**
     * Filled by check from version_info.update_url and read by the download thread.
     */
    protected String appUpdateUrl = "";
    private String appName = "wdwd";
    protected boolean isUpdate;
    protected int update_force;
    /**
     * Percentage written by the download thread and read on the handler's thread when a DOWNLOAD
     * message arrives.
     */
    private int progress;
    /**
     * Checked after each written chunk. Once onDestroy sets it, the loop exits without sending
     * DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;
    private String mSavePath;
    private String mResponse;

    /**
     * Default prompt, replaced by the server's update_info only when that text is non-empty.
     */
    protected String updateText = "检测到新版本，立即更新吗?";
    protected String updateBtnCancel = "先逛逛";



    public UpdatePrestener(UpdateContract.UpdateView mView, String mResponse) {
        this.mView = mView;
        this.mResponse = mResponse;
    }

    @Override
    public void check() {
        Version version = JSON.parseObject(mResponse, Version.class);
        // Only exist_new == 0 counts as no update; any other value takes the update branch.
        if (version.exist_new == 0) {
            mView.NoUpdate();
            MLog.i(TAG, "检测更新的状态为：无更新");
            MLog.i(TAG, "已经是最新版本");
            isUpdate = false;
        } else {
            MLog.i(TAG, "检测更新的状态为:有更新");
            Version.VersionInfo versionInfo = version.version_info;
            MLog.i(TAG, "检测有更新的版本更新号为:" + versionInfo.version);
            MLog.i(TAG, "检测有更新的版本是否强制更新状态为:" + versionInfo.update_force);
            update_force = versionInfo.update_force;
            MLog.i(TAG, "检测有更新的版本更新功能列表为:" + versionInfo.update_info);
            if (!TextUtils.isEmpty(versionInfo.update_info)) {
                updateText = versionInfo.update_info;
            }
            MLog.i(TAG, "检测有更新的版本是否强制更新地址为:" + versionInfo.update_url);
            appUpdateUrl = versionInfo.update_url;
            isUpdate = true;
            // The view gets the texts and force flag before it is told to show the notice, so the
            // dialog can use them.
            mView.updateInfo(update_force,updateText,updateBtnCancel);
            mView.showNoticeDialog();
        }
    }

    @Override
    public void download() {
        new downloadApkThread().start();
    }

    @Override
    public void onDestroy() {
        // The flag is set first so the thread stops after its current chunk. Queued messages are
        // removed so no stale progress or install reaches the view, and the view is cleared last.
        cancelUpdate = true;
        handler.removeCallbacksAndMessages(null);
        mView = null;
    }

    /**
     * A Handler built with the no-argument constructor is tied to the looper of the constructing
     * thread, so handleMessage runs there and not on the download thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 判断正在更新时，展示的内容
            if (mView == null) {
                return;
            }
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    mView.setProgress(progress);
                    break;
                // 下载结束
                case DOWNLOAD_FINISH:
                    // Rebuilds the same path the thread wrote to, from mSavePath plus appName.
                    File apkfile = new File(mSavePath, appName);
                    mView.installApk(apkfile);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private class downloadApkThread extends Thread {
        public void run() {
            try {
                // Both network checks must pass; otherwise the view gets networkError and nothing
                // is downloaded.
                if (JalvadorUtil.isNetworkAvailable(JalvadorApplication.getInstance())
                        && JalvadorUtil.isNetworkConnected(JalvadorApplication.getInstance())) {
                    String storageState = Environment.getExternalStorageState();
                    // If external storage is not mounted, the method ends with no callback to the
                    // view.
                    if (storageState.equals(Environment.MEDIA_MOUNTED)) { // 如果SD卡可用
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdpath + "download";
                        URL url = new URL(appUpdateUrl);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // 获取文件大小
                        int length = conn.getContentLength();
                        // 创建输入流
                        InputStream is = conn.getInputStream();
                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last folder level, under the external storage
                            // root.
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, appName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            handler.sendEmptyMessage(DOWNLOAD);
                            // read returns -1 at end of stream. The progress message for that pass
                            // is sent before this check, and then installation is signalled.
                            if (numread <= 0) {
                                // 下载完成 通知安装
                                handler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 点击取消就停止下载.
                        fos.close();
                        is.close();
                    }
                } else {
                    // mView is copied to a local first, because onDestroy can null the field on
                    // another thread between the check and the call.
                    UpdateContract.UpdateView view = mView;
                    if (view != null) {
                        view.networkError();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                UpdateContract.UpdateView view = mView;
                if (view != null) {
                    view.downloadFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                UpdateContract.UpdateView view = mView;
                if (view != null) {
                    view.downloadFail();
                }
            }
        }
    }

}

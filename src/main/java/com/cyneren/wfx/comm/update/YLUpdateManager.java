/*
 * Runs the whole client update flow from a version-check JSON response. It parses the response
 * and, when an update exists, shows a non-cancelable notice dialog. If the user accepts, it shows
 * a progress dialog and downloads the APK on a background thread into a download folder on
 * external storage, then launches the package installer through a file URI. The internal mHandler
 * carries progress and completion from the thread to the UI thread. The caller's handler receives
 * the same two codes as outcome signals, usually after DELAY: DOWNLOAD after no update or a
 * declined optional update, and DOWNLOAD_FINISH after a forced update is declined, a parse error
 * occurs or the installer is launched. wdwdInfoSave separately copies config flags and URLs from
 * the same response into PreferenceUtil.
 */
package com.cyneren.wfx.comm.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.comm.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 检测软件更新
 */
public class YLUpdateManager {

    private static String TAG = UpdateManager.class.getSimpleName();

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Reset to false at the start of isWdwdUpdate and set true only once a version with exist_new
     * other than 0 has been parsed.
     */
    protected boolean isUpdate;

    protected Context mContext;
    /**
     * The caller's handler, which receives only outcome signals. Progress goes to mHandler
     * instead.
     */
    protected Handler handler;

    private PreferenceUtil mPreferenceUtil;
    private String response;



    private String mSavePath;
    /**
     * Percentage written by the download thread and applied to mProgress on mHandler's thread.
     */
    private int progress;

    protected String appUpdateUrl = "";

    private ProgressBar mProgress;

    private String appName = "wdwd";

    /**
     * cancelDownload compares against 1, while isWdwdUpdate swaps the cancel label for any value
     * other than 0.
     */
    private int update_force = 0;
    /**
     * Only ever set to true, never reset. After any cancel or failure, a download loop started
     * later on this instance stops after its first chunk.
     */
    private boolean cancelUpdate = false;
    private Dialog mDownloadDialog;

    /**
     * Delay in milliseconds before outcome messages are posted to the caller's handler.
     */
    protected final static int DELAY = 1000;
    private String updateText = "检测到新版本，立即更新吗?";
    private String updateBtnCancel = "先逛逛";
    private String updateBtnOk = "去更新";

    public YLUpdateManager(Context context,String response, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        this.response =response;
        mPreferenceUtil = PreferenceUtil.getInstance();
    }

    public void checkUpdate() {
        isWdwdUpdate();
    }


    /**
     * 解析并保存配置及相关URL
     */
    private void wdwdInfoSave() {
        try {
            // Any exception anywhere in this block, including a null field access, ends in a toast
            // and a delayed DOWNLOAD_FINISH to the caller.
            Version version = JSON.parseObject(response, Version.class);
            Version.Urls urls = version.urls;
            Version.OpenapiInfo openapi = version.openapi_info;
            parseInitInfo(version);

            Version.ConfInfo conf_info = version.conf_info;
            if (conf_info != null) {
                // A value of 1 is logged as sharing directly through an intent; any other value
                // means saving locally and sharing by hand.
                MLog.i(TAG, String.format("九图分享模式%s", conf_info.wechatPictureShare == 1 ? "通过意图直接分享" : "本地保存，手动分享"));
                mPreferenceUtil.setWechatPicShareMode(conf_info.wechatPictureShare);
                mPreferenceUtil.setQQShareHide(conf_info.qqShareHide);
                mPreferenceUtil.setWeiboShareHide(conf_info.weiboShareHide);
                mPreferenceUtil.setWechatShareHide(conf_info.wechatShareHide);
                mPreferenceUtil.setRealTimeSearch(conf_info.realTimeSearch);
                mPreferenceUtil.setOpen_reg(conf_info.open_reg);
            }


            if (openapi != null) {
                MLog.i(TAG, "获取urls相关内容：" + urls.toString());
                MLog.i(TAG, "获取主机地址数据相关内容：" + openapi.toString());
                // The stored domain comes from the app keys, not from the openapi payload. The
                // payload only decides whether this runs and gets logged.
                DataSource.setOrginDomain(JalvaDorConstant.getAppKeys().getUrl());
                MLog.i(TAG, "获取主机地址分析后内容：" + mPreferenceUtil.getOrginDomain());
            }

            if (urls != null) {
                mPreferenceUtil.setAboutUrl(urls.about_url);
                mPreferenceUtil.setHelpUrl(urls.help_url);
                mPreferenceUtil.setReCommendURL(urls.recommend_url);
                mPreferenceUtil.setMaiFouDomain(urls.maifou_domain);
                if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                    mPreferenceUtil.setYLDomainUrl(urls.yl_domain);
                    mPreferenceUtil.setFindURl(urls.find_url);
                } else {
                    String yl_domain = "";
                    String  find_url ="";
                    switch (JalvaDorConstant.getEnvironmental()) {
                        case DEBUG:
                            yl_domain = JalvaDorConstant.getAppKeys().getH5_domain();
                            find_url = "http://"+yl_domain+"/find/index";
                            break;
                        case STAGE:
                            yl_domain = JalvaDorConstant.getAppKeys().getH5_domain();
                            find_url = "http://"+yl_domain+"/find/index";
                            break;
                            default:
                                break;
                    }
                    mPreferenceUtil.setYLDomainUrl(yl_domain);
                    mPreferenceUtil.setFindURl(find_url);
                }

                MLog.i(TAG, "获取urls关于相关内容：" + mPreferenceUtil.getAboutUrl());
                MLog.i(TAG, "获取urls帮助相关内容：" + mPreferenceUtil.getHelpUrl());
                MLog.i(TAG, "获取urls统计相关内容：" + mPreferenceUtil.getStarUrl());
                MLog.i(TAG, "获取urls建议相关内容：" + mPreferenceUtil.getReCommendURL());
                MLog.i(TAG, "获取urls新统计相关内容：" + mPreferenceUtil.getSTATISTICS_URL());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据异常");
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        }
    }



    /**
     * 是否需要更新客户端
     */
    protected void isWdwdUpdate() {
        // Cleared before parsing so that a parse failure leaves it false.
        isUpdate = false;
        try {
            Version version = JSON.parseObject(response, Version.class);
            if (version.exist_new == 0) {
                MLog.i(TAG, "检测更新的状态为：无更新");
                // No update: after DELAY the caller is told to continue with DOWNLOAD.
                handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
                isUpdate = false;
                MLog.i(TAG, "已经是最新版本");
            } else {
                MLog.i(TAG, "检测更新的状态为:有更新");
                Version.VersionInfo versionInfo = version.version_info;
                MLog.i(TAG, "检测有更新的版本更新号为:" + versionInfo.version);
                MLog.i(TAG, "检测有更新的版本是否强制更新状态为:" + versionInfo.update_force);
                update_force = versionInfo.update_force;
                // Any update_force other than 0 relabels the cancel button.
                if(update_force != 0){
                    updateBtnCancel = "取消";
                }
                MLog.i(TAG, "检测有更新的版本更新功能列表为:" + versionInfo.update_info);
                if (!TextUtils.isEmpty(versionInfo.update_info)) {
                    updateText = versionInfo.update_info;
                }
                MLog.i(TAG, "检测有更新的版本是否强制更新地址为:" + versionInfo.update_url);
                // Must be set before showNoticeDialog, because the download thread reads it once
                // the user accepts.
                appUpdateUrl = versionInfo.update_url;
                isUpdate = true;
                showNoticeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据异常");
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        }
    }

    protected void parseInitInfo(Version version) {
        if (version.init_info != null) {
            // Stores the start image URL only when init_info is present.
            PreferenceUtil.getInstance().setStartImgUrl(version.init_info.start_img);
        }
    }


    /**
     * 显示更新对话框
     */
    protected void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String updateTitle = mContext.getString(R.string.AppName) + "软件更新";
        builder.setTitle(updateTitle);
        builder.setMessage(updateText);
        // The accept label sits on the negative button and starts the download; the cancel label
        // sits on the positive button and goes through cancelDownload.
        builder.setNegativeButton(updateBtnOk, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setPositiveButton(updateBtnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        Dialog noticeDialog = builder.create();
        // Not cancelable, so the back key cannot dismiss it and the user must choose a button,
        // which always sends an outcome.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    private void cancelDownload(DialogInterface dialog) {
        // Stops any running download loop after its current chunk. The outcome then depends on the
        // force flag: 1 sends DOWNLOAD_FINISH and anything else sends DOWNLOAD, both after DELAY.
        cancelUpdate = true;
        // 判断是否需要强更新
        if (update_force == 1) {
            dialog.dismiss();
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        } else {
            dialog.dismiss();
            handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
        }
    }

    private void showDownloadDialog() {

        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.soft_updating, mContext.getString(R.string.AppName)));
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // mProgress is first assigned here. mHandler's DOWNLOAD case uses it, so progress messages
        // rely on this dialog having been built.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        // 设置点击外部无效
        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The download starts only after the dialog is showing, so progress updates have a bar to
        // fill.
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载失败
     */
    public void downloadFail() {
        // Dismisses the progress dialog and shows a toast, then lets cancelDownload stop the loop
        // and send the caller an outcome that matches the force flag.
        mDownloadDialog.dismiss();
        ToastUtil.showMessage(mContext, "更新失败");
        cancelDownload(mDownloadDialog);
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(mSavePath, appName);
        if (apkfile.exists()) {
            handler.sendEmptyMessage(DOWNLOAD_FINISH);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }
    /**
     * Bound to the looper of the thread that built this object, so the thread's messages run
     * there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 判断正在更新时，展示的内容
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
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
                // With no network the user gets a toast, and a DOWNLOAD message only refreshes the
                // bar. The early return skips the final dialog dismissal and sends no outcome to
                // the caller.
                if (!JalvadorUtil.isNetworkAvailable(mContext) || !JalvadorUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.common_network_unavaiable));
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    return;
                }
                String storageState = Environment.getExternalStorageState();
                // Unmounted storage is treated as a failed download.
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
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream. The install message is queued after
                        // that pass's progress message, so the bar updates before installApk runs.
                        if (numread <= 0) {
                            // 下载完成 通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                } else {
                    downloadFail();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFail();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }
}
